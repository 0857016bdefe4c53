/*
 * Shows three order pages in a swipeable pager, with a row of three tab labels and an indicator
 * line that slides under them. The root view is inflated once and kept. Later calls detach it from
 * its old parent and return it again. Swipes move the line through onPageScrolled and recolor the
 * labels through onPageSelected, which also records currentIndex. Tapping a label moves the pager,
 * and that fires the same page callbacks. initIndicatorLine must run before any scroll, because
 * every line offset is computed from the screenWidth it stores.
 */
package com.prironia.ewash.view.userCenter.view.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.DensityUtil;
import com.prironia.ewash.view.userCenter.utils.Utils;

import org.json.JSONObject;

/**
 * @类说明 订单主页面
 */
public class OrderFragment extends BasicControlFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * visible fields
	 */
	private ViewPager viewPager;// 视图滑动类
	/**
	 * Tab labels for pages 0, 1 and 2, in the same order as the pages built by getItem.
	 */
	private TextView shopWash, homeWash, mainWash;
	private ImageView indicatorLine;// 指示线条

	/**
	 * data fields
	 */
	private int currentIndex;// 当前选中的viewpage下标
	/**
	 * Filled by initIndicatorLine; a third of it, truncated to an int, is one tab step of the
	 * indicator line.
	 */
	private int screenWidth;// 屏幕总宽度
	private View rootView;
	/**
	 * Page indexes compared against currentIndex in onClick; they match the page order in getItem.
	 */
	private final static int SHOP_WASH = 0;
	private final static int HOME_WASH = 1;
	private final static int MAIN_WASH = 2;

	@Override
	protected View onCreateContextView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// 是否使用基类的进度条对话框
		setUseProgressFragment(false);

		// A View can have only one parent, so a kept view must be removed from its previous
		// container before it is returned, or adding it again fails.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.member_center_order_layout, null);
			// View lookup, adapter and listener setup run only on first inflation, so they are
			// bound exactly once per kept view.
			initView();
			setListener();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * the viewpage Adapter
	 * 
	 */
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Index 1 gives the home page and 2 the maintain page; anything else, including 0,
			// gives the shop page. A new fragment is built on each call, so the state adapter can
			// recreate pages it dropped.
			return index == 1 ? new OrderHomeFragment()
					: (index == 2 ? new OrderMaintainFragment()
							: new OrderShopFragment());
		}

		@Override
		public int getCount() {
			// Fixed at three, so getItem only receives indexes 0 to 2.
			return 3;
		}
	}

	/**
	 * initialize views
	 */
	private void initView() {
		FragmentStatePagerAdapter mAdapter = new TabPageIndicatorAdapter(
				getFragmentManager());
		viewPager = (ViewPager) rootView
				.findViewById(R.id.member_center_order_viewpager);
		viewPager.setAdapter(mAdapter);

		shopWash = (TextView) rootView
				.findViewById(R.id.member_center_order_shop_wash_tv);
		homeWash = (TextView) rootView
				.findViewById(R.id.member_center_order_home_wash_tv);
		mainWash = (TextView) rootView
				.findViewById(R.id.member_center_order_main_wash_tv);

		indicatorLine = (ImageView) rootView
				.findViewById(R.id.member_center_order_indicator_line);

		// Runs after indicatorLine is looked up, because it edits that view's layout params.
		initIndicatorLine();
	}

	/**
	 * set the listener
	 */
	private void setListener() {
		viewPager.setOnPageChangeListener(this);
		shopWash.setOnClickListener(this);
		homeWash.setOnClickListener(this);
		mainWash.setOnClickListener(this);
	}

	/**
	 * 初始化指示线宽度，并且设置初始化偏移位置
	 */
	private void initIndicatorLine() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorLine
				.getLayoutParams();
		// With a 1080 px screen the line is 360 px wide, and the right margin is the converted 30
		// dp plus 360 px.
		lp.width = screenWidth / 3;
		lp.leftMargin = DensityUtil.dip2px(getActivity(), 30);
		lp.rightMargin = DensityUtil.dip2px(getActivity(), 30) + screenWidth
				/ 3;
		indicatorLine.setLayoutParams(lp);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {

		// Drags between any two adjacent pages move the line. With width 1080, dragging from page 0 at
		// offset 0.5 gives 0 + 0.5*360 = 180; dragging back from page 1 at offset 0.25 gives 360 -
		// 0.75*360 = 90.
		if (position == currentIndex) {
			// Any other position leaves the line where it is.
			indicatorLine.setTranslationX(currentIndex * (screenWidth / 3)
					+ positionOffset * (screenWidth / 3));
		} else if (position == currentIndex - 1) {
			indicatorLine.setTranslationX(currentIndex * (screenWidth / 3)
					+ (positionOffset - 1) * (screenWidth / 3));
		}
	}

	@Override
	public void onPageSelected(final int position) {
		// 重置所有textView字体颜色
		resetTextView();
		// The label for the selected page gets the highlight color; a position outside 0 to 2
		// leaves all three black after the reset.
		switch (position) {
		case 0:
			shopWash.setTextColor(Color.parseColor("#01B6EF"));
			break;
		case 1:
			homeWash.setTextColor(Color.parseColor("#01B6EF"));
			break;
		case 2:
			mainWash.setTextColor(Color.parseColor("#01B6EF"));
			break;
		default:
			break;
		}
		// Stored after recoloring; onPageScrolled and onClick both compare against it.
		currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onClick(final View view) {

		// Taps are ignored while Utils.quickTapLock(400) returns true.
		if (Utils.quickTapLock(400)) {
			return;
		}

		switch (view.getId()) {
		case R.id.member_center_order_shop_wash_tv:
			// Tapping the tab already shown does nothing; otherwise the pager scrolls with
			// animation, which drives the indicator and the label colors.
			if (currentIndex != SHOP_WASH)
				viewPager.setCurrentItem(SHOP_WASH, true);

			break;
		case R.id.member_center_order_home_wash_tv:
			if (currentIndex != HOME_WASH)
				viewPager.setCurrentItem(HOME_WASH, true);

			break;
		case R.id.member_center_order_main_wash_tv:
			if (currentIndex != MAIN_WASH)
				viewPager.setCurrentItem(MAIN_WASH, true);

			break;
		default:
			// Any clicked view other than the three labels goes back.
			viewToBack();
			break;
		}
	}

	private void resetTextView() {
		shopWash.setTextColor(getResources().getColor(R.color.black));
		homeWash.setTextColor(getResources().getColor(R.color.black));
		mainWash.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	protected void onCustomTopFrameView(final CustomTopFragment topfragment,
			final CustomBottomFragment bottomfragment) {
		// This top-level page shows the bottom frame, hides the back button and sets its title.
		this.getFragmentManager().beginTransaction().show(bottomfragment)
				.commit();
		topfragment.getBackView().setVisibility(View.GONE);
		topfragment.setTopValues(R.string.title_order_index, null);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
	}
}
