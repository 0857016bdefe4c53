/*
 * Feeds banner images from a BannerModel's data list into image-only rows, reusing rows through a
 * Holder stored in the view tag.
 */
package com.prironia.ewash.view.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.model.BannerModel;

import java.util.List;

/**
 * 首页广告图片轮播的adapter
 * 
 */
@SuppressLint("Recycle")
public class HomeAdvertAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<BannerModel.Data> homeBannerModels;
	
	/**
	 * Keeps the list returned by getData; a null model throws here, and a null list makes getCount
	 * throw later.
	 */
	public HomeAdvertAdapter(Context context, BannerModel bannerModel) {
		inflater = LayoutInflater.from(context);
		this.homeBannerModels = bannerModel.getData();
	}
	
	@Override
	public int getCount() {
		return homeBannerModels.size();
	}

	@Override
	public Object getItem(int position) {
		return homeBannerModels.get(position);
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
			// With a null root, the inflated layout's own root layout parameters are not applied,
			// and the row takes the parameters its parent gives it.
			convertView = inflater.inflate(R.layout.home_advert_adapter, null);
			holder.advert_image = (ImageView) convertView.findViewById(R.id.home_advert_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BannerModel.Data optionModel = homeBannerModels.get(position);
		// Each bind loads the banner's images value into the held ImageView, with
		// default_car_image passed for both display-option drawables.
		EWashApplication.imageLoader.displayImage(optionModel.getImages(), holder.advert_image, 
				EWashApplication.getDisplayImageOptions(R.drawable.default_car_image, R.drawable.default_car_image));
		return convertView;
	}
	public class Holder {
		public ImageView advert_image;
	}
}
