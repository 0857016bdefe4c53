package com.prironia.ewash.view.user.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 车牌省份简称网格适配器
 */
public class CarNumberCityAdapter extends BaseAdapter {
	private String[] data;
	private LayoutInflater inflater;

	public CarNumberCityAdapter(Context context, String[] data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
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
		text.setText(data[position]);
		return convertView;
	}
}
