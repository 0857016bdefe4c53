/*
 * Lists the user's cars for booking, one row each, with number, colour, and brand joined to model.
 * It reuses the same row layout and view ids as the other car chooser. Rows are recycled, and the
 * holder kept in each row's tag avoids repeated view lookups.
 */
package com.prironia.ewash.view.callwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;

import java.util.List;

/**
 * 预约选择车辆列表适配器
 */
public class ChooseCarAdapter extends BaseAdapter {
	/**
	 * Kept by reference: edits to the caller's list show after notifyDataSetChanged, and getItem
	 * returns the model itself.
	 */
	private List<BespeakCarModelV2> data;
	private LayoutInflater inflater;

	public ChooseCarAdapter(Context context, List<BespeakCarModelV2> data) {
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
			// A null root drops the row layout's own root params, so the list view sizes the row.
			convertView = inflater.inflate(R.layout.userinfo_index_car_item, null);
			holder.carNo = (TextView) convertView.findViewById(R.id.userinfo_carItem_carNo);
			holder.carColor = (TextView) convertView.findViewById(R.id.userinfo_carItem_carColor);
			holder.carModel = (TextView) convertView.findViewById(R.id.userinfo_carItem_carModel);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its tagged holder, so only the text is rebound.
			holder = (Holder) convertView.getTag();
		}
		// Example: brand "X" and model "Y" are shown together as "XY".
		BespeakCarModelV2 car = data.get(position);
		holder.carNo.setText(car.getNumber());
		holder.carColor.setText(car.getColor());
		// 品牌与车型连写
		holder.carModel.setText(car.getBrand() + car.getModel());
		return convertView;
	}

	/**
	 * Holds the three text views of one inflated row so rebinding skips findViewById.
	 */
	class Holder {
		public TextView carNo;
		public TextView carColor;
		public TextView carModel;
	}
}
