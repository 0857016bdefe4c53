/*
 * Adds no behaviour to ChooseCityAdapter: its only constructor passes the context and list
 * straight to the parent.
 */
package com.prironia.ewash.view.home.adapter;

import android.content.Context;

import com.prironia.ewash.view.home.ChooseCityAdapter;

import java.util.List;
import java.util.Map;

/**
 * 城市列表适配器,与ChooseCityAdapter相同
 */
public class CityAdapterNew extends ChooseCityAdapter {

	public CityAdapterNew(Context context, List<Map<String, String>> data) {
		super(context, data);
	}
}
