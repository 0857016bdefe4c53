package com.ixrivia.developer.ui.pullToRefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	/**
	 * Set the last update label that is shown when the user has performed a pull-to-refresh, but the refresh operation
	 * has not yet completed.
	 *
	 * @param label - Label to set
	 */
	void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the drawable used in the loading layout.
	 *
	 * @param drawable - Drawable to display
	 */
	void setLoadingDrawable(Drawable drawable);

	/**
	 * Set the text that is shown when the user has not performed the initial scroll.
	 *
	 * @param pullLabel - Label to set
	 */
	void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the text that is shown while the view is refreshing.
	 *
	 * @param refreshingLabel - Label to set
	 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the text that is shown while the view is in 'release-to-refresh' state.
	 *
	 * @param releaseLabel - Label to set
	 */
	void setReleaseLabel(CharSequence releaseLabel);

	void setTextTypeface(Typeface tf);

}
