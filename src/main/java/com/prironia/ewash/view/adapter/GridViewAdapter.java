/*
 * Supplies a grid with one centred text cell per title, showing the icon at the same index above
 * the text. The titles array sets the item count, so the icons array must be at least as long.
 */
package com.prironia.ewash.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 菜单网格适配器,每项为图标在上、文字在下
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private String[] titles;
	private int[] icons;

	public GridViewAdapter(Context context, String[] titles, int[] icons) {
		this.context = context;
		this.titles = titles;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, because every cell is a plain TextView built here;
		// only a newly created one needs centring.
		TextView item = (TextView) convertView;
		if (item == null) {
			item = new TextView(context);
			item.setGravity(Gravity.CENTER);
		}
		item.setText(titles[position]);
		// The icon goes in the top drawable slot at its own size, so it sits above the text.
		item.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
		return item;
	}
}
