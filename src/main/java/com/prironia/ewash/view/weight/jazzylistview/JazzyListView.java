/*
 * Animates each row as it scrolls into view by comparing the visible range with the one seen at
 * the previous scroll callback. New rows above get direction -1, rows below get 1, and the effect
 * first prepares the row, then sets up its animator.
 */
package com.prironia.ewash.view.weight.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.prironia.ewash.view.weight.effects.StandardEffect;

/**
 * 带滚动动画的ListView
 *
 * Rows that scroll into view are animated by the JazzyEffect (StandardEffect by default).
 */
public class JazzyListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DURATION = 600;

	private JazzyEffect mEffect = new StandardEffect();
	/**
	 * Both stay -1 until the first onScroll; that call only records the range, so rows shown at
	 * the start are not animated.
	 */
	private int mFirstVisibleItem = -1;
	private int mLastVisibleItem = -1;

	public JazzyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view registers itself, so onScroll runs on every scroll without outside setup.
		super.setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		// Rows that were not visible at the last call are new, above or below.
		if (mFirstVisibleItem != -1 && mLastVisibleItem != -1) {
			// Example: range 3..8 before, now first 2 with 7 visible, so last is 8; one step moves
			// mFirstVisibleItem to 2 and animates child 0, position 2, direction -1.
			while (firstVisibleItem < mFirstVisibleItem) {
				mFirstVisibleItem--;
				doJazziness(getChildAt(mFirstVisibleItem - firstVisibleItem), mFirstVisibleItem, -1);
			}
			while (lastVisibleItem > mLastVisibleItem) {
				mLastVisibleItem++;
				// The child index is the position minus the new first visible position: going from
				// 3..8 to 4..9 animates child 5, position 9.
				doJazziness(getChildAt(mLastVisibleItem - firstVisibleItem), mLastVisibleItem, 1);
			}
		}
		mFirstVisibleItem = firstVisibleItem;
		mLastVisibleItem = lastVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void doJazziness(View item, int position, int scrollDirection) {
		// getChildAt gives null for an index outside the shown children, and such rows are
		// skipped.
		if (item == null) {
			return;
		}
		ViewPropertyAnimator animator = ViewPropertyAnimator.animate(item)
				.setDuration(DURATION)
				.setInterpolator(new AccelerateDecelerateInterpolator());
		mEffect.initView(item, position, scrollDirection);
		mEffect.setupAnimation(item, position, scrollDirection, animator);
	}
}
