/*
 * Feeds a wheel the hour strings of one selected entry from a map keyed by entry index;
 * updateSelected switches to another entry's list and tells the wheel to reload.
 */
package com.prironia.ewash.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间适配器
 */
public class SystemDateHoursAdapter extends AbstractWheelTextAdapter {

    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<String>> hoursList = new HashMap<Integer, List<String>>();
    /**
     * Key into hoursList; it must be present, because getItemsCount and getItemText read that
     * key's list directly.
     */
    private int selected;

    protected SystemDateHoursAdapter(Context context) {
        super(context);
    }

    public void onCreate(int selected, Map<Integer, List<String>> hoursList) {
        this.selected = selected;
        this.hoursList = hoursList;
    }

    @Override
    public int getItemsCount() {
        return hoursList.get(selected).size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        List<String> hours = hoursList.get(selected);
        return hours.get(index);
    }

    public void updateSelected(int selected) {
        this.selected = selected;
        // Invalidation makes the wheel query the item count and texts again for the new key.
        notifyDataInvalidatedEvent();
    }
}
