/*
 * Shows each string of the array as one row in the platform's single-line text item, in array
 * order.
 */
package com.prironia.ewash.view.user.info.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 车牌省份简称网格适配器
 */
public class CarNumberCityAdapter extends ArrayAdapter<String> {

	public CarNumberCityAdapter(Context context, String[] data) {
		super(context, android.R.layout.simple_list_item_1, data);
	}
}
