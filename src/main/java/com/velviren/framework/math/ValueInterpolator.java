package com.velviren.framework.math;

import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;

/**
 * A value that runs from one number to another over a time, along an Android interpolator's curve.
 */
public class ValueInterpolator {
    final float duration;
    final float from;
    final float to;
    final boolean loop;
    final Interpolator curve;

    ValueInterpolator(float duration, float from, float to, boolean loop, Interpolator curve) {
        this.duration = duration;
        this.from = from;
        this.to = to;
        this.loop = loop;
        this.curve = curve;
    }

    /**
     * From from to to in duration seconds, dipping below from first and passing to before it
     * settles; tension sets how far. A looping value starts again after each duration.
     */
    public static ValueInterpolator makeAnticipateOvershootInterpolator(float duration, float from, float to,
            float tension, boolean loop) {
        return new ValueInterpolator(duration, from, to, loop, new AnticipateOvershootInterpolator(tension));
    }

    /**
     * The value at time seconds from the start; once a value that does not loop is over, to.
     */
    public float getInterpolation(float time) {
        float t = loop ? time % duration / duration : Math.min(time / duration, 1f);
        return from + (to - from) * curve.getInterpolation(t);
    }
}
