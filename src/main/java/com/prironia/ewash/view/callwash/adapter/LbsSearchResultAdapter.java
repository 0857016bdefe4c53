/*
 * Shows address-suggestion strings as one text row each. The rows come from the search-history row
 * layout and are recycled through a holder kept in each row's tag. The constructor takes the data
 * list before the context.
 */
package com.prironia.ewash.view.callwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;

import java.util.List;

/**
 * 地址搜索提示结果适配器
 */
public class LbsSearchResultAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, so replacing its contents and calling notifyDataSetChanged
	 * refreshes the rows.
	 */
	private List<String> data;
	private LayoutInflater inflater;

	public LbsSearchResultAdapter(List<String> data, Context context) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			holder = new Holder();
			// A null root means the row layout's root params are not applied here.
			convertView = inflater.inflate(R.layout.carwash_index_search_history_adapter, null);
			holder.item = (TextView) convertView.findViewById(R.id.cwash_tv_search_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The row shows the string itself, and getItem returns the same string, so a click handler
		// can read the chosen address.
		holder.item.setText(data.get(position));
		return convertView;
	}

	/**
	 * Keeps the single text view of a row so that recycling skips findViewById.
	 */
	class Holder {
		public TextView item;
	}
}
