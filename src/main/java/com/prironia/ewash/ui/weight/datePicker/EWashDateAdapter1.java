/*
 * Wheel adapter that fills a list of seven date labels and serves them by index. The constructor
 * fills from today; update refills from tomorrow and tells the wheel its data changed.
 */
package com.prironia.ewash.ui.weight.datePicker;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预约日期滚轮:今天起的一周,今天显示为"今天",其余为"MM月dd日 周X"
 */
public class EWashDateAdapter1 extends AbstractWheelTextAdapter {
	private static final int DAYS = 7;
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private List<String> days = new ArrayList<String>();

	public EWashDateAdapter1(Context context) {
		super(context);
		fill(0);
	}

	/**
	 * 今天已不能预约时,从明天开始
	 */
	public void update() {
		fill(1);
		notifyDataInvalidatedEvent();
	}

	private void fill(int first) {
		days.clear();
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
		// first + DAYS keeps seven entries: from 0 that is days 0..6, after update days 1..7.
		for (int i = first; i < first + DAYS; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, i);
			if (i == 0) {
				days.add("今天");
			} else {
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 indexes WEEK starting at 周日.
				days.add(format.format(calendar.getTime()) + " " + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			}
		}
	}

	@Override
	public int getItemsCount() {
		return days.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return days.get(index);
	}
}
