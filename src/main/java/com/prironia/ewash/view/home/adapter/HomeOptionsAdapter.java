/*
 * Binds HomeActiveModel items to option rows of image and title, the same way HomeActivityAdapter
 * does but with the home_options_adapter layout. A Holder in each row's tag saves repeated
 * findViewById calls when the list recycles rows.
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
 * 首页活动项的adpater
 * 
 */
@SuppressLint("Recycle")
public class HomeOptionsAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<HomeActiveModel> homeActiveModels;
	
	/**
	 * The given list is used as is, not copied, and a null list makes getCount throw.
	 */
	public HomeOptionsAdapter(Context context, List<HomeActiveModel> homeActiveModels) {
		inflater = LayoutInflater.from(context);
		this.homeActiveModels = homeActiveModels;
	}
	
	@Override
	public int getCount() {
		return homeActiveModels.size();
	}

	@Override
	public Object getItem(int position) {
		return homeActiveModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null root, so the XML root's layout parameters are not applied.
			convertView = inflater.inflate(R.layout.home_options_adapter, null);
			holder.options_image = (ImageView) convertView.findViewById(R.id.home_options_image);
			holder.options_title = (TextView) convertView.findViewById(R.id.home_options_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HomeActiveModel optionModel = homeActiveModels.get(position);
		// Icon path and display name are rebound on each call, so recycled rows show the item at
		// this position.
		EWashApplication.imageLoader.displayImage(optionModel.getIconPath(), holder.options_image, 
				EWashApplication.getDisplayImageOptions(R.drawable.default_car_image, R.drawable.default_car_image));
		holder.options_title.setText(optionModel.getDisplayName());
		return convertView;
	}
	public class Holder {
		public ImageView options_image;
		public TextView options_title;
	}
}
