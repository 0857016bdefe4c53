/*
 * Adapts a list of HomeActiveModel items to rows that show a remote image and a title, reusing row
 * views through a Holder kept in each view's tag. The list is kept by reference, so changes to it
 * appear once the adapter is notified and the list view redraws.
 */
package com.prironia.ewash.view.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.view.home.model.HomeActiveModel;

import java.util.List;

/**
 * 首页活动块adapter
 *
 */
@SuppressLint("Recycle")
public class HomeActivityAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<HomeActiveModel> homeOptionModels;
	
	public HomeActivityAdapter(Context context, List<HomeActiveModel> homeOptionModels) {
		inflater = LayoutInflater.from(context);
		this.homeOptionModels = homeOptionModels;
	}
	
	@Override
	public int getCount() {
		return homeOptionModels.size();
	}

	@Override
	public Object getItem(int position) {
		return homeOptionModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow items when the list is reordered.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflating against the parent with attachToRoot false applies the layout's own root
			// parameters and leaves attaching to the list view.
			convertView = inflater.inflate(R.layout.home_activity_adapter, parent, false);
			holder.activity_image = (ImageView) convertView.findViewById(R.id.home_activity_image);
			holder.activity_title = (TextView) convertView.findViewById(R.id.home_activity_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HomeActiveModel optionModel = homeOptionModels.get(position);
		// Image and title are set on every call, recycled rows included, so a reused row is
		// rebound to the item at this position; default_car_image is passed for both drawable
		// arguments.
		EWashApplication.imageLoader.displayImage(optionModel.getIconPath(), holder.activity_image, 
				EWashApplication.getDisplayImageOptions(R.drawable.default_car_image, R.drawable.default_car_image));
		holder.activity_title.setText(optionModel.getDisplayName());
		return convertView;
	}
	public class Holder {
		public ImageView activity_image;
		public TextView activity_title;
	}
}
