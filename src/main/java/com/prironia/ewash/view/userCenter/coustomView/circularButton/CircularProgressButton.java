/*
 * Button whose setProgress calls drive a state machine over IDLE, PROGRESS and ERROR. Entering
 * PROGRESS saves and clears the text, and morph fades the ring in by animating ringAlpha. Leaving
 * fades the ring out, restores the text and then calls the ProgressListener. onDraw paints the
 * ring only in PROGRESS, either as a spinning arc or as an arc sized by progress.
 */
package com.prironia.ewash.view.userCenter.coustomView.circularButton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that turns into a progress ring while a request runs. Progress 0 is idle, -1 is an
 * error, Integer.MAX_VALUE is done (the button goes back to idle), anything between shows the
 * ring (in determinate mode filled to that percent, full from 100). Leaving the ring or the
 * error morphs back and then tells the ProgressListener.
 */
public class CircularProgressButton extends Button {

    /**
     * Sentinel for done; every real percentage stays below it, and it bounds the range that
     * setProgress treats as running.
     */
    private static final int MAX_PROGRESS = Integer.MAX_VALUE;
    private static final int MORPH_DURATION = 300;

    private enum State {
        IDLE, PROGRESS, ERROR
    }

    private State state = State.IDLE;
    private int progress;
    /**
     * Read on every draw, so switching it mid-run changes the ring at once from the percentage arc
     * to the spinning arc, or back.
     */
    private boolean indeterminateProgressMode;
    private int strokeColor = Color.WHITE;
    private float ringAngle;
    /**
     * Ring opacity from 0 to 1, set by morph and scaled to 0..255 when drawing.
     */
    private float ringAlpha = 1f;
    private CharSequence idleText;
    private ProgressListener proFinishListener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(strokeColor);
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        ringPaint.setColor(strokeColor);
        invalidate();
    }

    public void setProFinishListener(ProgressListener proFinishListener) {
        this.proFinishListener = proFinishListener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress((int) progress);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (state == State.IDLE) {
            // From IDLE, only 1 up to MAX_PROGRESS minus 1 starts the ring; for example, 0, -5 or
            // MAX_PROGRESS only update the stored value.
            if (progress > 0 && progress < MAX_PROGRESS) {
                enterProgress();
            } else if (progress == -1) {
                // IDLE to ERROR switches the state directly, with no animation and no listener
                // call.
                state = State.ERROR;
            }
        } else if (state == State.PROGRESS) {
            // Since progress is an int, this matches only Integer.MAX_VALUE; setProgress(float)
            // with a huge value lands here too, because the cast clamps it to Integer.MAX_VALUE.
            if (progress >= MAX_PROGRESS) {
                leaveProgress(State.IDLE, new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (proFinishListener != null) {
                            proFinishListener.onProgress2Idle();
                        }
                    }
                });
            } else if (progress == -1) {
                leaveProgress(State.ERROR, new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (proFinishListener != null) {
                            proFinishListener.onProgress2Error();
                        }
                    }
                });
            } else if (progress == 0) {
                // Returning to 0 during a run fades back to IDLE without telling the listener.
                leaveProgress(State.IDLE, null);
            } else {
                invalidate();
            }
        } else if (state == State.ERROR) {
            if (progress == 0) {
                // The state becomes IDLE at once, and onDraw skips the ring outside PROGRESS, so
                // this morph only delays onError2Idle by its duration.
                state = State.IDLE;
                morph(0f, 1f, new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (proFinishListener != null) {
                            proFinishListener.onError2Idle();
                        }
                    }
                });
            } else if (progress > 0 && progress < MAX_PROGRESS) {
                // From ERROR a new run starts directly, with no error-exit listener call.
                enterProgress();
            }
        }
    }

    /** Hides the text and shows the ring. */
    private void enterProgress() {
        // Saved before clearing so that leaveProgress can put it back.
        idleText = getText();
        setText("");
        state = State.PROGRESS;
        morph(0f, 1f, null);
    }

    /** Fades the ring out, then restores the text and enters the new state. */
    private void leaveProgress(final State next, final OnAnimationEndListener endListener) {
        morph(1f, 0f, new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // State, text and listener change only at the end of the fade, so the ring stays
                // visible while it fades and setProgress still sees PROGRESS until then.
                state = next;
                setText(idleText);
                if (endListener != null) {
                    endListener.onAnimationEnd();
                }
            }
        });
    }

    private void morph(float from, float to, final OnAnimationEndListener endListener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(MORPH_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ringAlpha = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != State.PROGRESS) {
            return;
        }
        // The ring box is a centred square of 60 percent of the shorter side; for example, a 200
        // by 80 button gets a 48 pixel box from (76, 16) to (124, 64).
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ringBounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // For example, ringAlpha 0.5 gives paint alpha 127.
        ringPaint.setAlpha((int) (255 * ringAlpha));
        if (indeterminateProgressMode) {
            canvas.drawArc(ringBounds, ringAngle, 270, false, ringPaint);
            // Each frame moves the start angle on by 6 degrees and asks for another draw, so the
            // arc keeps spinning while the button is drawn in PROGRESS.
            ringAngle = (ringAngle + 6) % 360;
            invalidate();
        } else {
            // The sweep starts at the top and runs clockwise; progress 25 gives 90 degrees, and
            // any value from 100 up gives a full circle.
            canvas.drawArc(ringBounds, -90, 360f * Math.min(progress, 100) / 100, false, ringPaint);
        }
    }

    /** Hears the button leaving the ring and the error. */
    public interface ProgressListener {
        void onProgress2Idle();

        void onProgress2Error();

        void onError2Idle();
    }
}
