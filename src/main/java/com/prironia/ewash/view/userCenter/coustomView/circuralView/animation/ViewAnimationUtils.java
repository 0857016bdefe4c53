/*
 * Factory for circular reveal animations drawn in a target view's overlay. Each
 * createCircularReveal call builds a RevealDrawable for the centre and colour and wraps it in a
 * SupportAnimator. That animator attaches the drawable on start, updates its radius on each frame
 * and detaches it on end. SimpleAnimationListener lets callers override only the animator
 * callbacks they need.
 */
package com.prironia.ewash.view.userCenter.coustomView.circuralView.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Circular reveals drawn over a view: a circle around (centerX, centerY) grows from startRadius
 * to endRadius in the view's overlay.
 */
public class ViewAnimationUtils {

    /** Reveal painted with the target's own background colour (if it has a plain colour). */
    public static SupportAnimator createCircularReveal(View target, int centerX, int centerY,
            float startRadius, float endRadius) {
        // Passes a null colour, so the drawable takes its colour from the target's background at
        // each draw.
        return new SupportAnimator(new RevealDrawable(target, centerX, centerY, null), startRadius, endRadius);
    }

    /** Reveal painted with the given colour. */
    public static SupportAnimator createCircularReveal(View target, int centerX, int centerY,
            float startRadius, float endRadius, int color) {
        return new SupportAnimator(new RevealDrawable(target, centerX, centerY, color), startRadius, endRadius);
    }

    /**
     * Animator listener with empty bodies; override what is needed.
     */
    public static abstract class SimpleAnimationListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /** The growing circle, shown in the target's overlay while the reveal runs. */
    static class RevealDrawable extends Drawable {

        private final View target;
        private final int centerX;
        private final int centerY;
        /**
         * Boxed so that null can mean no fixed colour.
         */
        private final Integer color;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float radius;

        RevealDrawable(View target, int centerX, int centerY, Integer color) {
            this.target = target;
            this.centerX = centerX;
            this.centerY = centerY;
            this.color = color;
        }

        void attach() {
            // Bounds come from the target's size when the animation starts, so the target should
            // be laid out by then.
            setBounds(0, 0, target.getWidth(), target.getHeight());
            // View.getOverlay is available from API level 18 on.
            target.getOverlay().add(this);
        }

        void detach() {
            target.getOverlay().remove(this);
        }

        void setRadius(float radius) {
            this.radius = radius;
            invalidateSelf();
            // The target is invalidated too, so the overlay content repaints on each radius
            // change.
            target.invalidate();
        }

        @Override
        public void draw(Canvas canvas) {
            Integer fill = color;
            // Only a plain ColorDrawable background supplies a colour; a gradient, an image or no
            // background leaves fill null.
            if (fill == null && target.getBackground() instanceof ColorDrawable) {
                fill = ((ColorDrawable) target.getBackground()).getColor();
            }
            // Without a colour the circle is skipped, so the reveal still runs but shows nothing.
            if (fill == null) {
                return;
            }
            paint.setColor(fill);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the circle covers only part of the bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
