/*
 * Builds a horizontally scrolling row of TextView tabs, one per adapter page, and keeps tab
 * selection and pager position in step. setViewPager must come first: it takes the pager's single
 * page-change listener slot and builds the tabs, and both notifyDataSetChanged and setCurrentItem
 * read mViewPager. Pager events come here and are passed on to the listener from
 * setOnPageChangeListener.
 */
package com.ixrivia.developer.ui.tabviewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivia.developer.sdk.R;

/**
 * 标签页指示器
 *
 * One tab per page of the ViewPager's adapter, titled with its page title. Clicking a tab selects
 * its page; the selected tab follows the pager.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Kept across tab rebuilds so notifyDataSetChanged can reselect the same page.
	 */
	private int mSelectedTabIndex;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// A tab's child index equals its page index, since the layout holds only the tabs,
			// added in page order.
			mViewPager.setCurrentItem(mTabLayout.indexOfChild(view));
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// When the tabs are narrower than the strip, the layout stretches to full width so their
		// equal weights share it.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// The same pager again keeps its listener and skips the rebuild.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// ColorStateList takes the first matching state set, so selected comes first and the empty
		// set covers every other state.
		int[][] states = new int[][] { new int[] { android.R.attr.state_selected }, new int[0] };
		int[] colors = new int[] { getResources().getColor(R.color.orange), getResources().getColor(R.color.font_black) };
		// 10dp of side padding, e.g. density 2 gives 20px.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextColor(new ColorStateList(states, colors));
			if (adapter instanceof IconPagerAdapter) {
				tab.setCompoundDrawablesWithIntrinsicBounds(((IconPagerAdapter) adapter).getIconResId(i), 0, 0, 0);
			}
			tab.setOnClickListener(mTabClickListener);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps after pages were removed, e.g. index 5 with 3 pages becomes 2.
		if (mSelectedTabIndex >= adapter.getCount()) {
			mSelectedTabIndex = adapter.getCount() - 1;
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View tab = mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			// Example: a strip 400 wide and a tab at left 600, 100 wide, gives scroll x 450, which
			// shows the tab at 150 to 250.
			if (i == item) {
				// Brings the tab to the middle when the tabs are wider than the indicator.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs update before the outside listener hears of the page.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
