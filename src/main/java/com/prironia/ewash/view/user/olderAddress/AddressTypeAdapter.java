package com.prironia.ewash.view.user.olderAddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 地址类型列表适配器
 */
public class AddressTypeAdapter extends BaseAdapter {
	private List<String> data;
	private LayoutInflater inflater;

	public AddressTypeAdapter(Context context, List<String> data) {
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
		TextView text;
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(data.get(position));
		return convertView;
	}
}
