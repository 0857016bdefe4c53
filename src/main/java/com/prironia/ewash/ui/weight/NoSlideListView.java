/*
 * ListView that measures to its full content height instead of scrolling.
 */
package com.prironia.ewash.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滑动的ListView,高度撑开显示所有行,可放在ScrollView中
 */
public class NoSlideListView extends ListView {

	public NoSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits, so with AT_MOST the list
		// measures every row and takes their total height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
