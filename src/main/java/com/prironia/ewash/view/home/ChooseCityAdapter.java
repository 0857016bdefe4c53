/*
 * Adapts a list of city maps to single-text rows, each showing the map's "webname". It uses a view
 * holder kept in the row's tag, so recycled rows skip findViewById. getItem returns the raw map
 * and getItemId the position.
 */
package com.prironia.ewash.view.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;

import java.util.List;
import java.util.Map;

/**
 * 城市列表适配器，每项显示 webname
 */
public class ChooseCityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> data;

	public ChooseCityAdapter(Context context, List<Map<String, String>> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// ChooseCityView reads "webname" from this map.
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
			// Inflating with a null root drops any layout params set on the item layout's root.
			convertView = inflater.inflate(R.layout.home_choose_city_item, null);
			holder.city = (TextView) convertView.findViewById(R.id.choose_city_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A row whose map lacks "webname" gets null text, which TextView shows as empty.
		holder.city.setText(data.get(position).get("webname"));
		return convertView;
	}

	class Holder {
		public TextView city;
	}
}
