/*
 * Turns a JSON payload into a two-wheel picker shown in a dialog. The left wheel lists each
 * entry's "Date" string and the right wheel lists that entry's "TimeSpan" strings. The constructor
 * parses the data, builds the view and hands it to DialogUtils, so the lists are filled before
 * init runs. Moving the left wheel reloads the right one, and confirming joins both texts and
 * reports them through IDateChangeListener.
 */
package com.prironia.ewash.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 时间选择器
 */
public class SystemDatePickerView {
    private Context context;
    private LayoutInflater inflater;
    private IDateChangeListener changeListener;
    private List<String> monthList = new ArrayList<String>();
    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<String>> hoursList = new HashMap<Integer, List<String>>();
    private DialogUtils dialogUtils;

    public SystemDatePickerView(Context context, IDateChangeListener changeListener, JSONObject data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.changeListener = changeListener;
        dialogUtils = new DialogUtils();
        SaxData(data);
        dialogUtils.displayDialog(context, init());
    }

    public View init() {
        View view = inflater.inflate(R.layout.framework_datapicker, null);
        final AbstractWheel wv_day = (AbstractWheel) view.findViewById(R.id.day);
        final AbstractWheel wv_hours = (AbstractWheel) view.findViewById(R.id.hour);

        final SystemDateMonthAdapter dateMonthAdapter = new SystemDateMonthAdapter(context);
        dateMonthAdapter.onCreate(monthList);
        final SystemDateHoursAdapter dateHoursAdapter = new SystemDateHoursAdapter(context);
        // Starts on key 0 to match the day wheel's initial item 0.
        dateHoursAdapter.onCreate(0, hoursList);

        wv_day.setViewAdapter(dateMonthAdapter);
        wv_day.setCyclic(false);
        wv_day.setCurrentItem(0);
        wv_day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                int selected = wv_day.getCurrentItem();
                dateHoursAdapter.updateSelected(selected);
                wv_hours.setCurrentItem(0);
            }
        });

        wv_hours.setViewAdapter(dateHoursAdapter);
        wv_hours.setCyclic(false);
        wv_hours.setCurrentItem(0);

        TextView time_success = (TextView) view.findViewById(R.id.datapicker_time_success);
        time_success.setOnClickListener(new mClickListener(wv_day, wv_hours));
        TextView pro_time_cancel = (TextView) view.findViewById(R.id.datapicker_time_cancel);
        pro_time_cancel.setOnClickListener(new cancelClickListener());

        return view;
    }

    /**
     * Expects {"data":[{"Date":..., "TimeSpan":[...]}, ...]}. E.g. entries D1 with ["a","b"] and
     * D2 with ["c"] give monthList [D1, D2] and hoursList {0:[a,b], 1:[c]}. Any exception ends
     * parsing with no report, keeping the entries completed before it.
     */
    public void SaxData(JSONObject data) {
        try {
            JSONArray datas = data.getJSONArray("data");
            for (int i = 0; i < datas.length(); i++) {
                JSONObject jsonObject = datas.getJSONObject(i);
                String month = jsonObject.getString("Date");
                List<String> hourList = new ArrayList<String>();
                JSONArray jsonArray = jsonObject.getJSONArray("TimeSpan");
                for (int j = 0; j < jsonArray.length(); j++) {
                    hourList.add(jsonArray.getString(j));
                }
                hoursList.put(i, hourList);
                monthList.add(month);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the dialog again through DialogUtils; the constructor has already displayed it once.
     */
    public void show() {
        dialogUtils.showDialog();
    }

    public void dismiss() {
        dialogUtils.dismissDialog();
    }

    public class mClickListener implements View.OnClickListener {
        private AbstractWheel wv_day;
        private AbstractWheel wv_hour;

        public mClickListener(AbstractWheel wv_day, AbstractWheel wv_hour) {
            this.wv_day = wv_day;
            this.wv_hour = wv_hour;
        }

        @Override
        public void onClick(View view) {
            SystemDateMonthAdapter dateAdapter1 = (SystemDateMonthAdapter) wv_day.getViewAdapter();
            SystemDateHoursAdapter timeAdapter1 = (SystemDateHoursAdapter) wv_hour.getViewAdapter();
            // Joins the two selected texts with one space, e.g. "D2 c", then reports the result
            // and closes the dialog.
            String data = dateAdapter1.getItemText(wv_day.getCurrentItem()) + " " + timeAdapter1.getItemText(wv_hour.getCurrentItem());
            changeListener.onDateChange(data);
            dialogUtils.dismissDialog();
        }
    }

    public interface IDateChangeListener {
        void onDateChange(String date);
    }

    public class cancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            dialogUtils.dismissDialog();
        }
    }

}
