/*
 * Shows a list of models, one map per row; the list is held by reference and counted on each call,
 * so the caller's later changes to it are what the list shows.
 */
package com.prironia.ewash.view.userCenter.view.user.car;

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
 * 某品牌下的车型列表适配器，每项显示 brandModelName
 */
public class CarModelAdapter extends BaseAdapter {
	private List<Map<String, String>> datas;
	private LayoutInflater inflater;

	public CarModelAdapter(Context context, List<Map<String, String>> datas) {
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// CarInfoTypeFragment reads "brandModelName" from this map.
		return datas.get(position);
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
			// A row is inflated only when none is recycled; its title view is looked up once and
			// kept in a Holder tag, so reused rows skip the lookup.
			convertView = inflater.inflate(R.layout.userinfo_carinfo_car_model_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.carinfo_model_item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every row is rebound on each call, since a recycled row still carries the text of its
		// old position.
		holder.title.setText(datas.get(position).get("brandModelName"));
		return convertView;
	}

	class Holder {
		public TextView title;
	}
}
