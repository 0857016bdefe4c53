/*
 * Search header style with no child views. initViews inflates nothing, every setTitle overload
 * leaves the view unchanged, and each of the three id getters returns 0.
 */
package com.prironia.ewash.view.framework.top;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * 查找的样式
 * 
 * 
 */
public class SearchTopView extends BaseTopView {

    public SearchTopView(Context context)
    {
        super(context);
    }

	@Override
	public void initViews(LayoutInflater inflater) {

	}

	@Override
	public void setTitle(int title, OnClickListener clickListener) {

	}

	@Override
	public void setTitle(int left, int title, int right, OnClickListener clickListener) {

	}

	@Override
	public void setTitle(int left, CharSequence title, int right, OnClickListener clickListener) {

	}

	@Override
	public int getBackViewId() {
		// Returns 0 here and in the other two id getters, so a caller comparing clicked ids
		// against these values gets 0.
		return 0;
	}

	@Override
	public int getFunctionViewId() {
		return 0;
	}

    @Override
    public void setTitle(int left, int title,int tag, int right, OnClickListener clickListener)
    {
        
    }

	@Override
	public int getMenuViewId() {
		return 0;
	}

	@Override
	public void setTitle(int left, int title, CharSequence tag, int right,
			OnClickListener clickListener) {
		
	}

}
