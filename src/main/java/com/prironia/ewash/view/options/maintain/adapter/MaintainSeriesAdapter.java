/*
 * Lists car series entries by name and shows a factory header above the first entry of each
 * factory. For each row, getView asks isFirst, which scans the whole list from the top with
 * getFirstPosAtList, so headers come out right only when entries of one factory sit together.
 */
package com.prironia.ewash.view.options.maintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.maintain.MaintainCarModel;

import java.util.List;

public class MaintainSeriesAdapter extends BaseAdapter {

	private List<MaintainCarModel.Data> data;
	private LayoutInflater inflater;

	public MaintainSeriesAdapter(Context context, List<MaintainCarModel.Data> data) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.maintain_series_adapter, null);
			holder.lablerow = (LinearLayout) convertView.findViewById(R.id.maintain_series_lablerow);
			holder.lable = (TextView) convertView.findViewById(R.id.maintain_series_lable);
			holder.content = (TextView) convertView.findViewById(R.id.maintain_series_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MaintainCarModel.Data item = data.get(position);

		String lable = item.getFactoryName();
		holder.content.setText(item.getSMIName());

		// With factory names A, A, B, rows 0 and 2 show headers A and B and row 1 hides its
		// header; the else branch clears headers left on recycled views.
		if (isFirst(lable, position)) {
			holder.lablerow.setVisibility(View.VISIBLE);
			holder.lable.setText(lable);
		} else {
			holder.lablerow.setVisibility(View.GONE);
		}
		return convertView;
	}

	public boolean isFirst(String key, int position) {
		int pos = getFirstPosAtList(key);
		return pos == position;
	}

	/**
	 * Linear scan returning the first index whose factory name equals letter, or -1 when none
	 * does; each entry's factory name must be non-null, since equals is called on it.
	 */
	public int getFirstPosAtList(String letter) {
		for (int i = 0; i < data.size(); i++) {
			MaintainCarModel.Data info = data.get(i);
			String s = info.getFactoryName();
			if (s.equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	public class Holder {
		public LinearLayout lablerow;
		public TextView lable;
		public TextView content;
	}
}
