/*
 * A ViewGroup that holds one child and makes it fill the wrapper. Measure gives the child exactly
 * the wrapper's size, layout places it at the origin, and touch interception follows the
 * intercepting flag, which starts false.
 */
package com.cmcm.ResideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class TouchViewWrapper extends ViewGroup {

    private View wrappedView;
    private boolean intercepting = false;

    public TouchViewWrapper(Context context) {
        this(context, null);
    }

    public TouchViewWrapper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Each added child replaces the reference, so only the most recently added child is
        // measured and laid out.
        wrappedView = child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, an EXACTLY or AT_MOST spec yields its size, while UNSPECIFIED
        // yields 0.
        final int width = getDefaultSize(0, widthMeasureSpec);
        final int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // A non-negative child dimension with zero padding gives an EXACTLY spec, so a
        // 720-pixel-wide wrapper measures its child at exactly 720.
        final int wrappedWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                0, width);
        final int wrappedHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                0, height);
        // A child must be added before the first measure or layout pass.
        wrappedView.measure(wrappedWidthSpec, wrappedHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Converts parent coordinates to local ones: with l=100 and r=820 the child spans 0 to 720
        // across the whole wrapper.
        wrappedView.layout(0, 0, r - l, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While true, touch events are taken from the child and delivered to this view's own
        // onTouchEvent instead.
        return intercepting;
    }

}
