/*
 * View that paints a white circle growing from a chosen point until it covers the whole view, and
 * afterwards a full white rectangle. startFromLocation drives currentRadius through a
 * ValueAnimator and invalidates the view on each frame. onDraw chooses circle, rectangle or
 * nothing from the state, and changeState reports each real change to the listener.
 */
package com.prironia.ewash.view.userCenter.coustomView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Background that fills itself with a circle growing from a start point. The listener hears
 * each state: 0 not started, 1 filling, 2 finished.
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Length of the fill animation in milliseconds.
     */
    private static final int FILL_DURATION = 400;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NOT_STARTED;
    private int startX;
    private int startY;
    /**
     * Radius in pixels of the circle drawn while filling; it is only read in STATE_FILL_STARTED.
     */
    private float currentRadius;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    /** Starts the fill at the given {x, y} point. */
    public void startFromLocation(int[] location) {
        changeState(STATE_FILL_STARTED);
        startX = location[0];
        startY = location[1];
        // Width plus height is at least the distance from any point inside the view to its
        // farthest corner, so the circle covers the view. For example, a 300 by 400 view ends at
        // radius 700, while its diagonal is 500. Before layout both sizes are 0, so the radius
        // stays 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0, getWidth() + getHeight());
        animator.setDuration(FILL_DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(STATE_FINISHED);
            }
        });
        animator.start();
    }

    /** Jumps straight to the filled state. */
    public void setToFinishedFrame() {
        changeState(STATE_FINISHED);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In STATE_NOT_STARTED nothing is drawn, so the view stays transparent.
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startX, startY, currentRadius, fillPaint);
        }
    }

    private void changeState(int state) {
        // Repeated states are ignored, so calling setToFinishedFrame after the fill has ended does
        // not notify the listener a second time.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /** Hears the state changes of the fill. */
    public interface OnStateChangeListener {
        void onStateChange(int state);
    }
}
