package com.ixrivia.developer.ui.pullToRefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	/**
	 * Calls the underlying {@link android.widget.AdapterView#setEmptyView(android.view.View)} method.
	 *
	 * @param emptyView - Empty View to be used.
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Internal variant of {@link #setEmptyView(View)}.
	 *
	 * @param emptyView - Empty View to be used.
	 */
	public void setEmptyViewInternal(View emptyView);

}
