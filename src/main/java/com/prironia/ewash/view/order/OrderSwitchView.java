/*
 * Shows the order lists as three swipeable tabs: in-store wash, at-home wash and at-home
 * maintenance, each backed by its own list fragment. A FragmentStatePagerAdapter creates the
 * fragment for each position, and a TabPageIndicator bound to the same ViewPager shows the titles
 * from TITLE. The top bar hides its back button and the bottom bar is shown.
 */
package com.prironia.ewash.view.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.ui.tabviewpager.TabPageIndicator;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderHomeFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderMaintainFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderShopFragment;

import org.json.JSONObject;

public class OrderSwitchView extends BasicControlFragment{
	private View rootView;
	/**
	 * The array length sets the page count, and its order must match getItem's positions 0 to 2.
	 */
	private final static String [] TITLE = {"到店洗车","上门洗车","上门保养"};

	@Override
	protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(false);
		// The layout is inflated once and reused, and is detached from any old parent before it is
		// returned again.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.order_viewpager, container, false);
			findViews();
		}else{
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null ){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	private void progressLoading() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reveals the content area 200 ms after being called.
				setContentShown(true);
			}
		}, 200);
	}
	
	private void findViews() {
		// A state adapter builds pages on demand and may destroy pages that are off screen,
		// keeping their saved state.
		FragmentStatePagerAdapter adapter = new TabPageIndicatorAdapter(getFragmentManager());
		ViewPager pager = (ViewPager)rootView.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator)rootView.findViewById(R.id.order_indicator);
		indicator.setViewPager(pager);
	}
	
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,CustomBottomFragment bottomfragment) {
		getFragmentManager().beginTransaction().show(bottomfragment).commit();
		topfragment.getBackView().setVisibility(View.GONE);
		topfragment.setTopValues(R.string.title_order_index, null);
	}

	
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}
	    @Override
	    public Fragment getItem(int position) {
	    	// Positions outside 0 to 2 would return null; getCount keeps the pager within that
	    	// range.
	    	BasicControlFragment fragment = null;
	    	switch (position) {
			case 0:
				fragment = new OrderShopFragment();
				break;
			case 1:
				fragment = new OrderHomeFragment();
				break;
			case 2:
				fragment = new OrderMaintainFragment();
				break;
			}
	    	return fragment;
	    }
	    @Override
	    public CharSequence getPageTitle(int position) {
	    	// The modulo keeps the index inside TITLE; for example, position 4 gives 4 % 3 = 1,
	    	// the at-home wash title.
	    	return TITLE[position % TITLE.length];
	    }
	    
		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		
	}
}
