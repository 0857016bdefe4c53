/*
 * Adapts a list of activity maps to rows, each showing the map's "title" text and its "image"
 * loaded through the application's shared image loader. It uses the view-holder pattern, so a
 * recycled row reuses the views it found on first inflation. The item id is the position.
 */
package com.prironia.ewash.view.exchangeactvites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;

import java.util.List;
import java.util.Map;

/**
 * 汇活动列表适配器，每项显示活动图片(image)和标题(title)
 */
public class ExchageActivitesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> data;

	public ExchageActivitesAdapter(Context context, List<Map<String, String>> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must be non-null; an empty list gives an empty list view.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means a new row. Otherwise the recycled row's holder is read from its
		// tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.exchange_activites_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.exchange_activites_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.exchange_activites_item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, String> activity = data.get(position);
		holder.title.setText(activity.get("title"));
		// The same drawable is passed for both option slots, so one picture covers both cases.
		EWashApplication.imageLoader.displayImage(activity.get("image"), holder.image,
				EWashApplication.getDisplayImageOptions(R.drawable.default_car_image, R.drawable.default_car_image));
		return convertView;
	}

	class Holder {
		public ImageView image;
		public TextView title;
	}
}
