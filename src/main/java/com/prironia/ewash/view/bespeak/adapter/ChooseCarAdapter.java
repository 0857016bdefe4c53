/*
 * Fills a list with one row per car, showing its number, its colour, and its brand joined to its
 * model. Each row is inflated once and then recycled, with a holder stored in the view's tag so
 * the three text views are looked up only once per row.
 */
package com.prironia.ewash.view.bespeak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.CarInfoModel;

import java.util.List;

/**
 * 选择车辆列表适配器
 */
public class ChooseCarAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference, so later changes to it appear after notifyDataSetChanged.
	 */
	private List<CarInfoModel> data;
	private LayoutInflater inflater;

	public ChooseCarAdapter(Context context, List<CarInfoModel> data) {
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
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null root, so the row's own root layout params are dropped and the
			// list supplies its own.
			convertView = inflater.inflate(R.layout.userinfo_index_car_item, null);
			holder.carNo = (TextView) convertView.findViewById(R.id.userinfo_carItem_carNo);
			holder.carColor = (TextView) convertView.findViewById(R.id.userinfo_carItem_carColor);
			holder.carModel = (TextView) convertView.findViewById(R.id.userinfo_carItem_carModel);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the three lookups are skipped.
			holder = (Holder) convertView.getTag();
		}
		// Example: brand "A" and model "B" appear as "AB", with no separator.
		CarInfoModel car = data.get(position);
		holder.carNo.setText(car.getCarno());
		holder.carColor.setText(car.getCarcolor());
		// 品牌与车型连写
		holder.carModel.setText(car.getVehicleBrand() + car.getVehicleModels());
		return convertView;
	}

	/**
	 * Caches the row's three text views so that findViewById runs only when a row is first
	 * inflated.
	 */
	class Holder {
		public TextView carNo;
		public TextView carColor;
		public TextView carModel;
	}
}
