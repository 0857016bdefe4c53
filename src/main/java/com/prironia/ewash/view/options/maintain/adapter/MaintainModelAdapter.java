/*
 * Feeds a list of car model entries to a list view, one row per entry, showing each entry's year
 * and name with a single header row labelled 型号 above the first entry only. Rows are recycled
 * through a Holder kept in each view's tag.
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

public class MaintainModelAdapter extends BaseAdapter {

	private List<MaintainCarModel.Data> data;
	private LayoutInflater inflater;

	public MaintainModelAdapter(Context context, List<MaintainCarModel.Data> data) {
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
		// Builds text such as 2015款  X from the style year and name, with two spaces between them.
		holder.content.setText(item.getStyleYear() + "款" + "  " + item.getSMIName());

		// Visibility is set in both branches because a recycled view may arrive from position 0
		// with the header still shown; with three entries only row 0 shows it.
		if (position == 0) {
			holder.lablerow.setVisibility(View.VISIBLE);
			holder.lable.setText("型号");
		} else {
			holder.lablerow.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class Holder {
		public LinearLayout lablerow;
		public TextView lable;
		public TextView content;
	}
}
