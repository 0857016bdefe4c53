/*
 * Wheel adapter for hourly slot labels; it starts empty, and onCreate rebuilds the list and
 * notifies the wheel.
 */
package com.prironia.ewash.ui.weight.datePicker;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预约时段滚轮:10:00至16:00每小时一段,今天只列出还没开始的时段
 */
public class EWashTimeAdapter1 extends AbstractWheelTextAdapter {
	private static final int FIRST_HOUR = 10;
	/**
	 * The last slot starts at 15 and ends at 16:00.
	 */
	private static final int LAST_HOUR = 15;

	private List<String> hours = new ArrayList<String>();

	public EWashTimeAdapter1(Context context) {
		super(context);
	}

	/**
	 * @param today 是否为今天的时段
	 */
	public void onCreate(boolean today) {
		hours.clear();
		int first = FIRST_HOUR;
		if (today) {
			// Today skips the current hour: at 13:20 first is 14, so the slots are 14:00-15:00 and
			// 15:00-16:00; from 15:00 on the list is empty.
			first = Math.max(FIRST_HOUR, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1);
		}
		for (int hour = first; hour <= LAST_HOUR; hour++) {
			hours.add(hour + ":00-" + (hour + 1) + ":00");
		}
		notifyDataInvalidatedEvent();
	}

	@Override
	public int getItemsCount() {
		return hours.size();
	}

	@Override
	public String getItemText(int index) {
		return hours.get(index);
	}
}
