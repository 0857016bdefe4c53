/*
 * Adapts a price list of maps to two-line rows: "title" on top and "description" below. It keeps a
 * view holder in the row's tag, so recycled rows are filled without new lookups. getItem returns
 * the raw map and getItemId the position.
 */
package com.prironia.ewash.view.options.carwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 门店价格表适配器:服务名称和价格说明
 */
public class DetailServiceListAdapter extends BaseAdapter {
	private List<Map<String, String>> data;
	private LayoutInflater inflater;

	public DetailServiceListAdapter(Context context, List<Map<String, String>> data) {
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
		// A new row inflates the platform's two-line layout; a recycled row brings its holder in
		// the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
			holder.title = (TextView) convertView.findViewById(android.R.id.text1);
			holder.description = (TextView) convertView.findViewById(android.R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, String> price = data.get(position);
		// Missing keys give null, which TextView shows as empty.
		holder.title.setText(price.get("title"));
		holder.description.setText(price.get("description"));
		return convertView;
	}

	class Holder {
		public TextView title;
		public TextView description;
	}
}
