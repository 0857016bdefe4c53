/*
 * Declares cache-size lookup and click handling for a more-options presenter.
 */
package com.prironia.ewash.view.userCenter.presenter.more;

public interface MoreIndexPresenter {
	
	void getCacheSize();
	
	void onItemClick(int id);
}
