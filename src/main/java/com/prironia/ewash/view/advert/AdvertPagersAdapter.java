/*
 * Shows a fixed list of image views as pages, adding a page's view to the pager when it is needed
 * and removing it when it is dropped.
 */
package com.prironia.ewash.view.advert;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 广告页适配器: one page for each image view it is given.
 */
public class AdvertPagersAdapter extends PagerAdapter {

	private List<ImageView> images;

	public AdvertPagersAdapter(List<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's key object is its own view, because instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = images.get(position);
		// A view can have only one parent, so destroyItem must remove it before the same page is
		// instantiated again.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
