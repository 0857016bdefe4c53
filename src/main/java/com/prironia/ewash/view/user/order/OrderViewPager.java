/*
 * Fragment that hosts a tabbed ViewPager with two order lists, one for store car wash and one for
 * home car wash. OrderPagerAdapter builds a fresh OrderIndexView for each page and passes it the
 * matching TYPES entry under the arg key. The TabPageIndicator takes its tab labels from TITLE
 * through getPageTitle.
 */
package com.prironia.ewash.view.user.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivia.developer.ui.tabviewpager.TabPageIndicator;
import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;

/**
 * 我的订单：到店洗车与上门洗车两页
 */
public class OrderViewPager extends BaseFragment {
	/** 页标题,与TYPES按位置对应 */
	private final static String[] TITLE = {"到店洗车", "上门洗车"};
	/** OrderIndexView的"arg"：2到店订单,1上门订单 */
	private final static int[] TYPES = {2, 1};

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_order_index, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.order_viewpager, container, false);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		// getFragmentManager returns the manager that holds this fragment, so the page fragments
		// live beside it there rather than in a child manager.
		pager.setAdapter(new OrderPagerAdapter(getFragmentManager()));
		TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.order_indicator);
		indicator.setViewPager(pager);
		return rootView;
	}

	class OrderPagerAdapter extends FragmentStatePagerAdapter {
		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 yields arg 2 and position 1 yields arg 1. FragmentStatePagerAdapter may
			// call this again after a page was destroyed, so a new fragment is built on each call.
			OrderIndexView fragment = new OrderIndexView();
			Bundle bundle = new Bundle();
			bundle.putInt("arg", TYPES[position]);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}
}
