/*
 * Builds a two-wheel picker of a day and a time slot, and writes the chosen slot into a
 * caller-supplied TextView, then closes the caller's dialog. init records the current time,
 * inflates the layout, attaches the date and time adapters, and rebuilds the time wheel whenever
 * the day wheel moves. The confirm listener writes a display string to the TextView and stores in
 * its tag a version where "今天" is replaced by today's month and day. getDefaultDate computes an
 * initial slot string from the clock alone, without the wheels.
 */
package com.prironia.ewash.view.framework.weight;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

import com.prironia.ewash.R;
import com.prironia.ewash.ui.weight.datePicker.EWashDateAdapter1;
import com.prironia.ewash.ui.weight.datePicker.EWashTimeAdapter1;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerView {
	private Context context;

	/**
	 * The fields are set by init; getDefaultDate also overwrites hour with the current hour.
	 */
	private int year, month, day, hour;// 记录当前时间

	private LayoutInflater inflater;

	public static int START_YEAR = 1990;// 开始年份
	public static int END_YEAR = 2100;// 结束年份
	private DialogUtils dialogUtils;
	private TextView textView;

	/**
	 * The dialogUtils passed in is only dismissed by the two button listeners here. The caller is
	 * expected to display the view that init returns in it.
	 */
	public DatePickerView(Context context, TextView textView, DialogUtils dialogUtils) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.textView = textView;
		this.dialogUtils = dialogUtils;

	}

	public View init() {
		final Calendar calendar = Calendar.getInstance();// get当前日历对象
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);// 月份从0开始
		day = calendar.get(Calendar.DATE) - 1; // get日子
		hour = calendar.get(Calendar.HOUR_OF_DAY);

		View datePickerView = inflater.inflate(R.layout.framework_datapicker, null);

		final EWashDateAdapter1 dateAdapter = new EWashDateAdapter1(context);
		final EWashTimeAdapter1 timeAdapter = new EWashTimeAdapter1(context);

		final AbstractWheel wv_day = (AbstractWheel) datePickerView.findViewById(R.id.day);
		wv_day.setViewAdapter(dateAdapter);
		wv_day.setCyclic(false);
		wv_day.setCurrentItem(0);

		final AbstractWheel wv_hours = (AbstractWheel) datePickerView.findViewById(R.id.hour);
		// The time adapter is rebuilt with true while the day wheel is on its first item, and with
		// false for any later day; the change listener below keeps this rule.
		timeAdapter.onCreate(true);
		wv_hours.setViewAdapter(timeAdapter);
		wv_hours.setCyclic(false);
		wv_hours.setCurrentItem(0);

		// 下单时间
		if (hour >= 16) {
			dateAdapter.update();
			wv_day.setViewAdapter(dateAdapter);
		}

		// 日期触发
		wv_day.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Every change, including moving back to item 0, rebuilds the hour adapter and
				// resets the hour wheel to its first item, so a previously chosen slot is not
				// carried over to another day.
				if (wv_day.getCurrentItem() != 0) {
					timeAdapter.onCreate(false);
					wv_hours.setViewAdapter(timeAdapter);
					wv_hours.setCyclic(false);
					wv_hours.setCurrentItem(0);
				} else {
					timeAdapter.onCreate(true);
					wv_hours.setViewAdapter(timeAdapter);
					wv_hours.setCyclic(false);
					wv_hours.setCurrentItem(0);
				}
			}

		});

		TextView time_success = (TextView) datePickerView.findViewById(R.id.datapicker_time_success);
		time_success.setOnClickListener(new mClickListener(wv_day, wv_hours));
		TextView pro_time_cancel = (TextView) datePickerView.findViewById(R.id.datapicker_time_cancel);
		pro_time_cancel.setOnClickListener(new cancelClickListener());
		return datePickerView;
	}

	/**
	 * The result has the form "MM月dd日 周X HH:00-HH:00".
	 */
	public String getDefaultDate() {
		final Calendar calendar = Calendar.getInstance();// get当前日历对象
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		int[] minHour = new int[] { 10, 11, 12, 13, 14, 15 };
		long curDate = System.currentTimeMillis();
		Date date = new Date(curDate);
		String current_week = getWeekOfDate(date);
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		// substring(5) drops the four-digit year and the "年" that follows it, leaving "MM月dd日".
		String current_mm_dd = df.format(date).substring(5);
		String current_hourHH = null;
		// The windows overlap at their edges and the last match wins. For hour 11, both 10
		// (10<=11<=11) and 11 (11<=11<=12) match, giving "11:00-12:00". For hour 16 only 15
		// matches, giving "15:00-16:00".
		for (int i = 0; i < minHour.length; i++) {
			int nextHour = minHour[i] + 1;
			if (minHour[i] <= hour && hour <= nextHour) {
				current_hourHH = minHour[i] + ":00-" + (minHour[i] + 1) + ":00";
			}
		}
		// 是否是过去时间
		if (current_hourHH == null) {
			current_hourHH = minHour[0] + ":00-" + (minHour[0] + 1) + ":00";
			long nextDate = 0;
			if (hour > 16 && hour < 24) {
				nextDate = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
			} else {
				nextDate = System.currentTimeMillis();
			}
			Date date2 = new Date(nextDate);
			// 按实际日期格式化，跨月时也正确
			current_mm_dd = new SimpleDateFormat("MM月dd日").format(date2);
			current_week = getWeekOfDate(date2);
		}
		return current_mm_dd + " " + current_week + " " + current_hourHH;
	}

	public String getWeekOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		String[] weekDaysName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
		// to 6 into the Sunday-first name array.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		return weekDaysName[intWeek];
	}

	/**
	 * Reads the selected items back through the wheels' adapters. The casts rely on init having
	 * attached EWashDateAdapter1 and EWashTimeAdapter1.
	 */
	public class mClickListener implements View.OnClickListener {

		private AbstractWheel wv_day, wv_hour;

		public mClickListener(AbstractWheel wv_day, AbstractWheel wv_hour) {
			this.wv_day = wv_day;
			this.wv_hour = wv_hour;
		}

		@Override
		public void onClick(View v) {

			EWashDateAdapter1 dateAdapter = (EWashDateAdapter1) wv_day.getViewAdapter();
			EWashTimeAdapter1 timeAdapter = (EWashTimeAdapter1) wv_hour.getViewAdapter();
			// The tag copy replaces the "今天" label with today's "MM月dd日" from getCurrDate, while
			// the visible text keeps the label as shown on the wheel.
			String strDate = dateAdapter.getItemText(wv_day.getCurrentItem()).toString().replace("今天", getCurrDate());

			strDate += " " + timeAdapter.getItemText(wv_hour.getCurrentItem());
			String date = dateAdapter.getItemText(wv_day.getCurrentItem()) + " "
					+ timeAdapter.getItemText(wv_hour.getCurrentItem());

			textView.setText(date);
			textView.setTag(strDate);
			// The text view is updated before the dialog closes.
			dialogUtils.dismissDialog();
		}
	}

	public class cancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dialogUtils.dismissDialog();
		}
	}

	/**
	 * Uses the same "MM月dd日" pattern as getDefaultDate, so strings built by the two methods are
	 * formatted alike.
	 */
	public String getCurrDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");// 设置日期格式
		Date d = new Date(System.currentTimeMillis());
		return dateFormat.format(d);
	}
}
