/*
 * Adapts a list of contact entries to rows that show each entry's phone. It uses the platform's
 * one-line list item and reuses a recycled row. It keeps no holder, so each call looks up text1
 * again.
 */
package com.prironia.ewash.view.options.bespeak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.model.ContactModel;

import java.util.List;

/**
 * 常用联系电话列表适配器
 */
public class ContactAdapter extends BaseAdapter {
	private List<ContactModel.Data> data;
	private LayoutInflater inflater;

	public ContactAdapter(Context context, List<ContactModel.Data> data) {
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
			// Passing parent with attachToRoot false keeps the item layout's params without adding
			// the row to the list twice.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(data.get(position).getPhone());
		return convertView;
	}
}
