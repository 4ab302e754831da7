package com.solvenix.dogefut.animation;

import android.animation.TypeEvaluator;

/**
 * Quintic ease-out between the start and end values: fast at first, slowing to a stop.
 */
public class QuintEaseOut implements TypeEvaluator<Number> {

    private final float duration;

    public QuintEaseOut(float duration) {
        this.duration = duration;
    }

    @Override
    public Number evaluate(float fraction, Number startValue, Number endValue) {
        float t = fraction * duration;
        float b = startValue.floatValue();
        float c = endValue.floatValue() - b;
        float d = duration;
        // t becomes fraction - 1, so duration cancels out. At fraction 0.5, t = -0.5 and the
        // result is 96.9% of the way.
        t = t / d - 1;
        return c * (t * t * t * t * t + 1) + b;
    }
}
