/*
 * Shows each string of the array in a plain one-line platform list item.
 */
package com.prironia.ewash.view.options.carwash.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 门店服务网格适配器
 */
public class DetailServiceGridAdapter extends ArrayAdapter<String> {

	public DetailServiceGridAdapter(Context context, String[] data) {
		super(context, android.R.layout.simple_list_item_1, data);
	}
}
