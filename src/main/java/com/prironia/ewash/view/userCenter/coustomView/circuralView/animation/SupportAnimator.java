/*
 * Wraps a nineoldandroids ValueAnimator that passes each animated radius to a RevealDrawable. The
 * drawable joins the target's overlay when the animation starts and leaves it when it ends, so the
 * circle is visible only while the animation runs. Duration, interpolator and extra listeners all
 * go straight to the inner animator.
 */
package com.prironia.ewash.view.userCenter.coustomView.circuralView.animation;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * A circular reveal in progress: grows the radius of its RevealDrawable from the start to the
 * end value and removes the drawable when done.
 */
public class SupportAnimator {

    private final ValueAnimator animator;

    /**
     * Package-private, so instances come from ViewAnimationUtils.createCircularReveal.
     */
    SupportAnimator(final ViewAnimationUtils.RevealDrawable drawable, float startRadius, float endRadius) {
        animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawable.setRadius((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new ViewAnimationUtils.SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                drawable.attach();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animation also reaches onAnimationEnd, so the drawable is removed in
                // that case too.
                drawable.detach();
            }
        });
    }

    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }
}
