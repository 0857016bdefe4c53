/*
 * List adapter that draws each system message in the platform's two-line item, with the title on
 * top and the creation time below. Rows are reused through a Holder stored as the row's tag.
 */
package com.prironia.ewash.view.user.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.model.message.MessageModel;

import java.util.List;

/**
 * 系统消息列表适配器,显示标题和时间
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; after changing the list, callers must call
	 * notifyDataSetChanged for the list view to refresh.
	 */
	private List<MessageModel.Data> data;
	private LayoutInflater inflater;

	public MessageAdapter(Context context, List<MessageModel.Data> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when the list has none to recycle; a recycled row already carries
		// its Holder, so findViewById runs only once per row.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
			holder.title = (TextView) convertView.findViewById(android.R.id.text1);
			holder.created = (TextView) convertView.findViewById(android.R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MessageModel.Data message = data.get(position);
		holder.title.setText(message.getTitle());
		holder.created.setText(message.getCreated());
		return convertView;
	}

	class Holder {
		public TextView title;
		public TextView created;
	}
}
