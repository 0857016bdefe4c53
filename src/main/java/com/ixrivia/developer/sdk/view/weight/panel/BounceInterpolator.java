/*
 * Maps animation time to a bouncing progress curve chosen by EasingType.Type. out is the base
 * curve made of parabolas, in mirrors it, and inout joins half-size copies of in and out. A null
 * type returns 0.
 */
package com.ixrivia.developer.sdk.view.weight.panel;

import android.view.animation.Interpolator;

/**
 * 插值器
 *
 */

public class BounceInterpolator implements Interpolator {
    private EasingType.Type type;

    public BounceInterpolator(EasingType.Type t) {
        type = t;
    }

    @Override
    public float getInterpolation(float time) {
        return (type == EasingType.Type.IN) ? in(time) :
                (type == EasingType.Type.OUT) ? out(time) :
                        (type == EasingType.Type.INOUT) ? inout(time) : 0;
    }

    private float out(float progress) {
        float result;
        // Four parabolas of equal steepness split at 1/2.75, 2/2.75 and 2.5/2.75. Example:
        // progress 0.5 falls in the second band, so offset = 0.5 - 0.54545 = -0.04545 and result =
        // 7.5625 * 0.002066 + 0.75 = 0.765625.
        if ((progress) < (1 / 2.75)) {
            result = 7.5625f * progress * progress;
        } else if ((progress) < (2 / 2.75)) {
            float offset = (float) (progress - (1.5 / 2.75));
            result = 7.5625f * offset * offset + .75f;
        } else if (progress < (2.5 / 2.75)) {
            float offset = (float) (progress - (2.25 / 2.75));
            result = 7.5625f * offset * offset + .9375f;
        } else {
            float offset = (float) (progress - (2.625 / 2.75));
            result = 7.5625f * offset * offset + .984375f;
        }
        return result;
    }

    private float in(float progress) {
        return 1 - out(1 - progress);
    }

    private float inout(float progress) {
        // At 0.5 the first branch reaches in(1) * 0.5 = 0.5 and the second starts at out(0) * 0.5
        // + 0.5 = 0.5, so the halves meet.
        return progress < 0.5f ? in(progress * 2) * 0.5f : out(progress * 2 - 1) * 0.5f + 0.5f;
    }
}
