/*
 * Lays out a centered horizontal row of round IndicatorView dots, one per page, and highlights the
 * one at a given position. buildIndicators must run before setIndicatePosition, because the latter
 * casts every child to IndicatorView and only marks the children it finds.
 */
package com.cmcm.biz.ad.ui.thankstips;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Indicator view group showing current selected page
 */
public class IndicatorGroup extends LinearLayout {
    public IndicatorGroup(Context context) {
        super(context);
        setup();
    }

    public IndicatorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public IndicatorGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatePosition(int indicatePosition) {
        // Exactly one dot is selected when the position is in range; a position out of range, such
        // as -1 or count, leaves all dots dimmed.
        for (int i=0; i<getChildCount(); i++) {
            final IndicatorView indicatorView = (IndicatorView) getChildAt(i);
            indicatorView.setState(i == indicatePosition);
        }
    }

    public void buildIndicators(Context context, int count) {
        removeAllViews();
        for (int i=0; i<count; i++) {
            IndicatorView indicatorView = new IndicatorView(context);
            int size = dpToPx(context, 10);
            int gap = dpToPx(context, 10);
            LayoutParams params = new LayoutParams(size, size);
            // Only dots after the first get a left margin, so three dots span 10+10+10+10+10 = 50
            // dp.
            if (i != 0) {
                params.leftMargin = gap;
            }
            addView(indicatorView, params);
        }
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
