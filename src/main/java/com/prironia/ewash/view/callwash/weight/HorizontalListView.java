/*
 * Shows adapter items side by side in a sideways-scrolling row. Any data change sets a flag, and
 * the next measure or layout rebuilds every child from the adapter. Layout then places the
 * children left to right, shifted left by the scroll offset. Drags move the offset directly;
 * flings hand it to a Scroller, whose position each layout reads while layout keeps reposting
 * itself until the fling ends. Taps are matched to a child by its hit rectangle and reported as an
 * item click.
 */
package com.prironia.ewash.view.callwash.weight;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表
 *
 * Lays out one child per adapter item from left to right and scrolls them sideways by drag or
 * fling. A tap on an item calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true, so the first measure creates the children.
	 */
	private boolean mDataChanged = true;
	/** Scroll position: how far the row is moved to the left. */
	private int mCurrentX;
	/**
	 * Largest allowed offset, set in onLayout to the total child width minus the visible width and
	 * never below zero.
	 */
	private int mMaxX;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	/**
	 * onChanged keeps the current offset, so the row stays where it was, while onInvalidated also
	 * scrolls back to the start.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			mCurrentX = 0;
			requestLayout();
			invalidate();
		}
	};

	/**
	 * Posted from onLayout while a fling runs, so each frame triggers another layout that reads
	 * the scroller's next position.
	 */
	private final Runnable mRequestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any running fling, and returning true lets the detector go on to
				// report scrolls, flings and taps for this gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging the finger 30 px to
				// the left raises the offset by 30 and moves the row left.
				scrollTo(mCurrentX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocityX but must
				// increase the offset; the end position is bounded to 0..mMaxX.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index serves as the adapter position, because fillChildren
						// adds exactly one child per item, in adapter order.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Detaches from the old adapter so its changes no longer trigger layouts here.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mCurrentX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// No selection is kept, so there is never a selected view and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children (e.g. check boxes) still get the touch; the detector scrolls and finds taps.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private void scrollTo(int x) {
		// Clamps the offset to 0..mMaxX as of the last layout; for example, with mMaxX 200 a drag
		// to 250 stops at 200.
		mCurrentX = Math.max(0, Math.min(x, mMaxX));
		requestLayout();
	}

	/** Rebuilds the children after the data changed, reusing the old ones as convert views. */
	private void fillChildren() {
		if (!mDataChanged) {
			return;
		}
		// Cleared first, so the second call in the same pass, from onLayout after onMeasure, does
		// nothing.
		mDataChanged = false;
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		// Removes the children without requesting a layout, since this runs inside measure or
		// layout.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		// Old children are offered back only when the adapter has a single view type, because a
		// view of one type can't serve as convertView for another; the i-th old child goes to the
		// i-th item.
		boolean reuse = mAdapter.getViewTypeCount() == 1;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View convertView = reuse && i < old.size() ? old.get(i) : null;
			View child = mAdapter.getView(i, convertView, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Children without params get wrap-content width and match-parent height.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Adding with preventRequestLayout true keeps each added child from starting another
			// layout pass.
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Children get the view's height as an upper bound, or no bound when the parent gives
		// none.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width is unspecified, so each child takes its natural width, which onLayout then
			// adds up.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Example: with AT_MOST 300, a tallest child of 120 and padding of 10 at top and bottom,
		// the height is 140; with EXACTLY, the given size is used as it is.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		fillChildren();
		// While a fling runs, the scroller's current x replaces the offset before the children are
		// placed.
		if (mScroller.computeScrollOffset()) {
			mCurrentX = mScroller.getCurrX();
		}
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		// Example: three children 200 px wide in a 400 px view with no padding give mMaxX 200.
		mMaxX = Math.max(0, totalWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
		// Clamped again because the data or the view width may have shrunk since the offset was
		// set.
		mCurrentX = Math.max(0, Math.min(mCurrentX, mMaxX));

		// Every child is laid out, including those scrolled out of view; for example, offset 150
		// with no padding puts the first child's left edge at -150.
		int childLeft = getPaddingLeft() - mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(childLeft, getPaddingTop(), childLeft + width, getPaddingTop() + child.getMeasuredHeight());
			childLeft += width;
		}
		if (!mScroller.isFinished()) {
			post(mRequestLayout);
		}
	}
}
