/*
 * Feeds a wheel one item per string of a caller-supplied list, in list order.
 */
package com.prironia.ewash.framework.weight;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间适配器
 */
public class SystemDateMonthAdapter extends AbstractWheelTextAdapter {

    private List<String> month = new ArrayList<String>();

    protected SystemDateMonthAdapter(Context context) {
        super(context);
    }

    public void onCreate(List<String> month) {
        // Keeps the caller's list reference in place of the initial empty list.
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
