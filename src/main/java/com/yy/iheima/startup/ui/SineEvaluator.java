/*
 * An evaluator that gives one positive sine hump per animation, scaled by the distance from start
 * to end.
 */
package com.yy.iheima.startup.ui;

import android.animation.TypeEvaluator;

public class SineEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Number) startValue, (Number) endValue);
    }

    public Number interpolate(float fraction, Number start, Number end) {
        // The start value is not added back, so results run from 0 to end minus start. With 0 to
        // 10, fraction 0.25 gives 10, and anything from 0.5 to 1 gives 0.
        return Math.max(0, Math.sin(fraction * Math.PI * 2)) * (end.floatValue() - start.floatValue());
    }
}
