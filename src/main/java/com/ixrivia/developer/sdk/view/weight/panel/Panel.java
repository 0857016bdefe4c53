package com.ixrivia.developer.sdk.view.weight.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.ixrivia.developer.sdk.R;

/**
 * 可展开/收起的面板
 *
 * A LinearLayout with a content child and an optional handle child (ids from the Panel
 * attributes). Opening slides the content in from the panel's side, closing slides it out.
 */
public class Panel extends LinearLayout {

	/** Values of the position attribute. */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private int mPosition;
	private int mDuration;
	private int mHandleId;
	private int mContentId;
	private Drawable mOpenedHandle;
	private Drawable mClosedHandle;

	private View mHandle;
	private View mContent;
	private Interpolator mInterpolator;
	private OnPanelListener panelListener;
	private ValueAnimator mAnimator;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		mDuration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		mPosition = a.getInteger(R.styleable.Panel_position, BOTTOM);
		mHandleId = a.getResourceId(R.styleable.Panel_handle, 0);
		mContentId = a.getResourceId(R.styleable.Panel_contentValue, 0);
		mOpenedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		mClosedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		setOrientation(mPosition == TOP || mPosition == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContent = mContentId != 0 ? findViewById(mContentId) : getChildAt(0);
		if (mHandleId != 0) {
			mHandle = findViewById(mHandleId);
			mHandle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setOpen(!isOpen(), true);
				}
			});
		}
		// A panel starts closed.
		mContent.setVisibility(GONE);
		updateHandle();
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public boolean isOpen() {
		return mContent.getVisibility() == VISIBLE;
	}

	/**
	 * Opens or closes the panel, sliding when animate is set. The listener is told when done;
	 * nothing happens if the panel is already in that state.
	 */
	public void setOpen(final boolean open, boolean animate) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (open == isOpen()) {
			return;
		}
		mContent.setVisibility(VISIBLE);
		if (!animate) {
			finish(open);
			return;
		}
		mAnimator = ValueAnimator.ofFloat(open ? 1f : 0f, open ? 0f : 1f);
		mAnimator.setDuration(mDuration);
		if (mInterpolator != null) {
			mAnimator.setInterpolator(mInterpolator);
		}
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				// Left open and in place; the next setOpen starts from there.
				canceled = true;
				setOffset(0);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimator = null;
				if (!canceled) {
					finish(open);
				}
			}
		});
		mAnimator.start();
	}

	/** Moves the content out towards the panel's side by fraction of its size (0 = in place). */
	private void setOffset(float fraction) {
		switch (mPosition) {
		case TOP:
			mContent.setTranslationY(-fraction * mContent.getHeight());
			break;
		case BOTTOM:
			mContent.setTranslationY(fraction * mContent.getHeight());
			break;
		case LEFT:
			mContent.setTranslationX(-fraction * mContent.getWidth());
			break;
		default: // right
			mContent.setTranslationX(fraction * mContent.getWidth());
			break;
		}
	}

	private void finish(boolean open) {
		setOffset(0);
		mContent.setVisibility(open ? VISIBLE : GONE);
		updateHandle();
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	private void updateHandle() {
		if (mHandle == null) {
			return;
		}
		Drawable drawable = isOpen() ? mOpenedHandle : mClosedHandle;
		if (drawable != null) {
			mHandle.setBackgroundDrawable(drawable);
		}
	}
}
