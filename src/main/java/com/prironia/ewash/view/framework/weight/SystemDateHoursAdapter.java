/*
 * Acts as a wheel adapter that shows one of several hour lists, chosen by the index in selected.
 * hoursList maps a day position to its hour strings, and updateSelected switches lists and tells
 * the wheel to reload.
 */
package com.prironia.ewash.view.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemDateHoursAdapter extends AbstractWheelTextAdapter {

	private int selected;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<String>> hoursList = new HashMap<Integer, List<String>>();

	protected SystemDateHoursAdapter(Context context) {
		super(context);
	}

	public void onCreate(int selected, Map<Integer, List<String>> hoursList){
		this.selected = selected;
		this.hoursList = hoursList;
	}

	@Override
	public int getItemsCount() {
		// The selected key must be in the map, because a missing key returns null here.
		return hoursList.get(selected).size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		List<String> hours = hoursList.get(selected);
		return hours.get(index);
	}

	public void updateSelected(int selected){
		this.selected = selected;
		notifyDataInvalidatedEvent();
	}

}
