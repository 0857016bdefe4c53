/*
 * Lets PullToRefreshBase pull a ListView, telling it when the list rests at its top or bottom
 * edge. Readiness is measured from the adapter and the on-screen children, and no adapter or an
 * empty one counts as ready at both ends. InternalListView sends its own setEmptyView calls here,
 * so the empty view lands in the base's wrapper frame before ListView gets it through
 * setEmptyViewInternal.
 */
package com.ixrivia.developer.ui.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/**
	 * The empty view now in the wrapper; a later setEmptyView with a different view removes this
	 * one first.
	 */
	private View mEmptyView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Takes the tag's attributes (divider, selector...), but not this view's id.
		ListView listView = new InternalListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		// With nothing to show the list cannot scroll, so a pull is allowed at once.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (listView.getFirstVisiblePosition() == 0 && listView.getChildCount() > 0) {
			// Ready only when item 0 is laid out and not scrolled under the top padding, e.g. with
			// paddingTop 8 a child top of 8 passes and 7 fails.
			return listView.getChildAt(0).getTop() >= listView.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int count = listView.getChildCount();
		if (count > 0 && listView.getLastVisiblePosition() == listView.getCount() - 1) {
			// Example: height 800 and paddingBottom 0, so a last item ending at 800 passes, while
			// 801 means the list can still scroll.
			return listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
		}
		return false;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	/**
	 * Puts the view over the list (in the wrapper) and lets the list show it while it is empty.
	 */
	public final void setEmptyView(View newEmptyView) {
		FrameLayout wrapper = getRefreshableViewWrapper();
		if (mEmptyView != null && mEmptyView != newEmptyView) {
			wrapper.removeView(mEmptyView);
		}
		if (newEmptyView != null && newEmptyView.getParent() != wrapper) {
			ViewParent parent = newEmptyView.getParent();
			// A view may have only one parent, so it leaves its old one before addView.
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			wrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(newEmptyView);
		mEmptyView = newEmptyView;
	}

	/** ListView whose setEmptyView goes through PullToRefreshListView.setEmptyView. */
	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Calls ListView's own setEmptyView; calling setEmptyView here would route back into
			// the outer method and recurse.
			super.setEmptyView(emptyView);
		}
	}
}
