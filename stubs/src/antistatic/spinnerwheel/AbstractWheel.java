// Stand-in for android-spinnerwheel's antistatic.spinnerwheel.AbstractWheel (a vertical wheel).
package antistatic.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: draws its adapter's texts with the current item in the middle. Dragging up
 * or down moves the current item and tells the changing listeners.
 */
public class AbstractWheel extends View {

	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	private float lastY;
	/** Drag offset of the items in pixels, below one item height. */
	private float scrollOffset;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
			invalidate();
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.BLACK);
		linePaint.setColor(Color.LTGRAY);
		itemHeight = (int) (textSize * 2);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		requestLayout();
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item (wrapped when cyclic, ignored when out of range) and tells the
	 * listeners if it changed.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (viewAdapter != null) {
			for (int i = 0; i < viewAdapter.getItemsCount(); i++) {
				width = Math.max(width, (int) textPaint.measureText(viewAdapter.getItemLabel(i).toString()));
			}
		}
		width += getPaddingLeft() + getPaddingRight() + itemHeight;
		int height = VISIBLE_ITEMS * itemHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			// Items fade out away from the middle.
			float distance = Math.min(1f, Math.abs(y - centerY) / (half * itemHeight));
			textPaint.setAlpha((int) (255 * (1 - distance * 0.8f)));
			canvas.drawText(viewAdapter.getItemLabel(index).toString(), centerX, y + textOffset, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			drag(event.getY() - lastY);
			lastY = event.getY();
			return true;
		// Lifting the finger snaps straight to the current item in this stub, with no fling and no
		// animated settle, unlike the library's wheel, which keeps scrolling after a fling and
		// animates into place.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps to the current item.
			scrollOffset = 0;
			invalidate();
			return true;
		}
		return false;
	}

	/** Dragging down by one item height moves to the previous item, up to the next one. */
	private void drag(float dy) {
		scrollOffset += dy;
		int steps = Math.round(scrollOffset / itemHeight);
		if (steps != 0) {
			int count = viewAdapter.getItemsCount();
			int target = currentItem - steps;
			if (!cyclic) {
				target = Math.max(0, Math.min(target, count - 1));
			}
			int moved = cyclic ? steps : currentItem - target;
			scrollOffset -= moved * itemHeight;
			setCurrentItem(target);
		}
		// At either end of a non-cyclic wheel the items move at most half an item further.
		scrollOffset = Math.max(-itemHeight / 2f, Math.min(scrollOffset, itemHeight / 2f));
		invalidate();
	}
}
