/*
 * Shows a user's addresses as read-only list rows, each with a type label and the first address
 * line, taken from the UserInfoModel at construction. When the list is missing or empty the
 * adapter still reports one row, and getView fills that row with a grey placeholder message
 * instead of an address. Rows are recycled through a Holder stored in each view's tag.
 */
package com.prironia.ewash.view.user.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址
 *
 */
public class AddressInfoAdapter extends BaseAdapter {
	private List<AddressInfoModel> data;
	private LayoutInflater inflater;
	private Context context;

	public AddressInfoAdapter(Context context, UserInfoModel infoModel) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// A null address list becomes an empty list, so getCount and getView can call size()
		// without a null check; otherwise the list object returned by getAddress is held.
		this.data = infoModel.getAddress()==null? new ArrayList<AddressInfoModel>():infoModel.getAddress();
	}

	@Override
	public int getCount() {
		// Never returns zero: an empty list yields 1, so the list shows the single placeholder row
		// drawn by getView.
		return data.size()<=0?1:data.size();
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
		Holder holder = null;
		// A new row is inflated only when there is no view to recycle; its two TextViews are
		// looked up once and cached in a Holder set as the view's tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.userinfo_detail_address_item, null);
			holder.userinfo_detail_title = (TextView) convertView
					.findViewById(R.id.userinfo_addressItem_type);
			holder.userinfo_detail_content = (TextView) convertView
					.findViewById(R.id.userinfo_addressItem_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();// 获取预设好控件内容的holer
		}

		AddressInfoModel addressInfoModel = null;
		// With an empty list the placeholder row's position 0 has no entry, so data.get is skipped
		// to avoid an index error.
		if(data.size()>0)
			addressInfoModel = data.get(position);

		if ((data.size() > 0)&&(addressInfoModel != null)) {
			holder.userinfo_detail_title.setText(addressInfoModel.getType());
			holder.userinfo_detail_content.setText(addressInfoModel.getAddress1());
		} else {
			// Placeholder case: only the title view gets the message and grey colour; the content
			// view is not touched.
			holder.userinfo_detail_title.setText("还没有添加");
			holder.userinfo_detail_title.setTextColor(context.getResources().getColor(R.color.text_gray));
		}

		return convertView;
	}

	public class Holder {
		public TextView userinfo_detail_title;
		public TextView userinfo_detail_content;
	}
}
