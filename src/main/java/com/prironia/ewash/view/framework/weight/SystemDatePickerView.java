/*
 * Builds a two-wheel picker from JSON: a day wheel and an hour wheel whose hour list depends on
 * the chosen day. The constructor parses the data into monthList and hoursList. init inflates
 * framework_datapicker and wires both wheels to adapters over those lists, and the confirm and
 * cancel buttons close the supplied dialog. init must run before getDefalutSelected, because it
 * assigns the wheels.
 */
package com.prironia.ewash.view.framework.weight;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

import com.prironia.ewash.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemDatePickerView {

	private Context context;
	private TextView textView;
	private AbstractWheel wv_day;
	private AbstractWheel wv_hours;
	private DialogUtils dialogUtils;
	private LayoutInflater inflater;
	private List<String> monthList = new ArrayList<String>();
	private List<String> monthDateList = new ArrayList<String>();
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<String>> hoursList = new HashMap<Integer, List<String>>();

	public SystemDatePickerView(Context context, TextView textview, DialogUtils dialogUtils, JSONObject mJsonObj){
		this.context = context;
		inflater = LayoutInflater.from(context);
		textView = textview;
		this.dialogUtils = dialogUtils;
		SaxData(mJsonObj);
	}

	public View init(){
		View rootView = inflater.inflate(R.layout.framework_datapicker, null);
		wv_day = (AbstractWheel) rootView.findViewById(R.id.day);
		wv_hours = (AbstractWheel) rootView.findViewById(R.id.hour);

		SystemDateMonthAdapter dateMonthAdapter = new SystemDateMonthAdapter(context);
		dateMonthAdapter.onCreate(monthList);

		final SystemDateHoursAdapter dateHoursAdapter = new SystemDateHoursAdapter(context);
		// Starts on day 0, matching the day wheel's first item.
		dateHoursAdapter.onCreate(0, hoursList);

		wv_day.setViewAdapter(dateMonthAdapter);
		wv_day.setCyclic(false);
		wv_day.setCurrentItem(0);
		wv_day.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Changing the day switches the hour list and resets the hour wheel to its first
				// entry, so the hour index is never left past the end of a shorter list.
				int selected = wv_day.getCurrentItem();
				dateHoursAdapter.updateSelected(selected);
				wv_hours.setCurrentItem(0);
			}
		});

		wv_hours.setViewAdapter(dateHoursAdapter);
		wv_hours.setCyclic(false);
		wv_hours.setCurrentItem(0);

		TextView time_success = (TextView) rootView.findViewById(R.id.datapicker_time_success);
		time_success.setOnClickListener(new mClickListener(wv_day, wv_hours));
		TextView pro_time_cancel = (TextView) rootView.findViewById(R.id.datapicker_time_cancel);
		pro_time_cancel.setOnClickListener(new cancelClickListener());
		return rootView;
	}

	public void getDefalutSelected(TextView textView){
		SystemDateMonthAdapter dateAdapter = (SystemDateMonthAdapter) wv_day.getViewAdapter();
		SystemDateHoursAdapter timeAdapter = (SystemDateHoursAdapter) wv_hours.getViewAdapter();
		// Writes the first day and first hour as the default text. The tag ends up as the map with
		// "date" and "time", which replaces the string tag set just before it.
		String data = dateAdapter.getItemText(0) + " " + timeAdapter.getItemText(0);
		textView.setText(data);
		textView.setTag(monthDateList.get(0) + "||" + timeAdapter.getItemText(0));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("date", monthDateList.get(0));
		map.put("time", timeAdapter.getItemText(0));
		textView.setTag(map);
	}

	/**
	 * Expects {"data":[{"m":label,"h":[hours...]},...]}; for example,
	 * {"data":[{"m":"A","h":["9","10"]}]} gives monthList ["A"] and hoursList {0:["9","10"]}. Any
	 * exception stops parsing but keeps entries already added, and a null object leaves both
	 * empty.
	 */
	public void SaxData(JSONObject mJsonObj){
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("data");
			for (int i = 0;i < jsonArray.length(); i ++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String month = jsonObject.getString("m");
				List<String> list = new ArrayList<String>();
				JSONArray jsonArrays = jsonObject.getJSONArray("h");
				for (int j = 0; j < jsonArrays.length(); j ++) {
					list.add(jsonArrays.getString(j));
				}
				hoursList.put(i, list);
				monthList.add(month);
			}
		} catch (Exception e) {
		}
	}

	public class mClickListener implements OnClickListener{

		private AbstractWheel wv_day;
		private AbstractWheel wv_hour;

		public mClickListener(AbstractWheel wv_day, AbstractWheel wv_hour) {
			this.wv_day = wv_day;
			this.wv_hour = wv_hour;
		}

		@Override
		public void onClick(View v) {
			SystemDateMonthAdapter dateAdapter = (SystemDateMonthAdapter) wv_day.getViewAdapter();
			SystemDateHoursAdapter timeAdapter = (SystemDateHoursAdapter) wv_hour.getViewAdapter();
			// With day 0 and hour 1 in that example, the text becomes "A 10"; unlike the default
			// selection, no tag is set here.
			String data = dateAdapter.getItemText(wv_day.getCurrentItem()) + " " + timeAdapter.getItemText(wv_hour.getCurrentItem());
			textView.setText(data);
			dialogUtils.dismissDialog();
		}
	}

	public class cancelClickListener implements OnClickListener{

		public cancelClickListener() {
		}

		@Override
		public void onClick(View v) {
			dialogUtils.dismissDialog();
		}
	}

}
