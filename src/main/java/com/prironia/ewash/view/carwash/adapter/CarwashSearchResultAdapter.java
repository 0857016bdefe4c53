/*
 * Lists car-wash search results, one row per store, showing its store name and area. Rows are
 * inflated once and recycled, with a holder kept in each row's tag.
 */
package com.prironia.ewash.view.carwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.CarWashListModel;

import java.util.List;

/**
 * 
 * 洗车店搜索结果适配器
 *
 */
public class CarwashSearchResultAdapter extends BaseAdapter {
	/**
	 * Held by reference; getItem returns the store entry itself, so a click handler gets the full
	 * model, not just the name.
	 */
	private List<CarWashListModel.CarWashDatas> list;
	private LayoutInflater inflater;

	public CarwashSearchResultAdapter(List<CarWashListModel.CarWashDatas> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated with a null root, so the list view supplies the row's layout params.
			convertView = inflater.inflate(R.layout.carwash_search_result_item, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.carwash_search_result_name);
			holder.area = (TextView) convertView.findViewById(R.id.carwash_search_result_area);
			convertView.setTag(holder);
		} else {
			// A recycled row already has its holder, so only the texts are rebound.
			holder = (Holder) convertView.getTag();
		}
		// Name and area come from the store entry at the same position.
		CarWashListModel.CarWashDatas item = list.get(position);
		holder.name.setText(item.getStorename());
		holder.area.setText(item.getArea());
		return convertView;
	}

	/**
	 * Caches the name and area views of one row so recycling skips findViewById.
	 */
	class Holder {
		public TextView name;
		public TextView area;
	}
}
