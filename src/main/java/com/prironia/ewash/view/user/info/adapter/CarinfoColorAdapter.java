/*
 * Binds each string of the array to the platform's one-line text item layout, keeping array order.
 */
package com.prironia.ewash.view.user.info.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 车身颜色列表适配器
 */
public class CarinfoColorAdapter extends ArrayAdapter<String> {

	public CarinfoColorAdapter(Context context, String[] data) {
		super(context, android.R.layout.simple_list_item_1, data);
	}
}
