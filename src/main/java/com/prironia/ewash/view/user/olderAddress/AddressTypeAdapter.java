/*
 * Shows each string of the given list as a one-line row in the platform's simple list item layout.
 */
package com.prironia.ewash.view.user.olderAddress;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 地址类型列表适配器
 */
public class AddressTypeAdapter extends ArrayAdapter<String> {

	public AddressTypeAdapter(Context context, List<String> data) {
		super(context, android.R.layout.simple_list_item_1, data);
	}
}
