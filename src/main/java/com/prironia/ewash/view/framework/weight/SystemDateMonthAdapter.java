/*
 * Acts as a wheel adapter that shows a list of day labels by position; onCreate swaps in the
 * caller's list, which is then read directly rather than copied.
 */
package com.prironia.ewash.view.framework.weight;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class SystemDateMonthAdapter extends AbstractWheelTextAdapter {

	private List<String> month = new ArrayList<String>();

	protected SystemDateMonthAdapter(Context context) {
		super(context);
	}

	public void onCreate(List<String> month){
		this.month = month;
	}

	@Override
	public int getItemsCount() {
		return month.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return month.get(index);
	}

}
