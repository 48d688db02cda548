/*
 * Mirror of the answer handle: drags its parent's content leftward, from near the parent's right
 * edge toward its center. Moves are accepted only while the finger heads left within the bounds
 * set by updateRange, and progress goes to the StateCallback. On release the callback learns
 * whether the handle reached the center, and only a miss animates the parent back.
 */
package com.cmcm.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.cmcm.ui.listener.StateCallback;
import com.yy.sdk.util.SdkLog;

public class SlideHangupView extends View {
    private Context context;
    private Scroller scroller;
    private int downOffset;
    private float firstX;
    private float startX;
    private float endX;
    private StateCallback slideListener;

    public void setSlideListener(StateCallback slideListener){
        this.slideListener = slideListener;
    }

    public SlideHangupView(Context context) {
        this(context, null);
    }

    public SlideHangupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideHangupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.scroller = new Scroller(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isEnabled = false;
        int x = (int) event.getX();
        float rawX = event.getRawX();
        View parent = (View) getParent();
        int parentWidth = parent.getWidth();
        int parentX = parent.getLeft();
        // Same target as in the answer view: the finger raw X that places this view's center on
        // the parent's center.
        int parentCenterX = parentWidth / 2 + parentX + (x - getWidth() / 2);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                updateRange(event);
                firstX = rawX;
                downOffset = x;
                break;
            case MotionEvent.ACTION_MOVE:
                SdkLog.debug("SlideHangupView", "rawX = " + rawX + ", mStartX = " + startX + ", mFirstX = " + firstX + ", mEndX = " + endX);
                // Leftward only: the finger must be left of both the down point and the start
                // bound, but not past the center bound.
                if (rawX < startX && rawX >= endX && rawX < firstX) {
                    updateRange(event);
                    parent.scrollBy(-(x - downOffset), 0);

                    if (slideListener != null) {
                        isEnabled = Math.abs(rawX - parentCenterX) <= 100;
                        // Distance from the parent's right edge to this view's right edge, the
                        // leftward travel so far.
                        int offset = (int) (parentWidth + parentX - rawX - (getWidth() - x));
                        slideListener.onRangeChanged(parentWidth, offset, isEnabled);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                updateRange(event);
                if (Math.abs(rawX - parentCenterX) <= getWidth() / 2) {
                    isEnabled = true;
                }
                if (slideListener != null) {
                    slideListener.onEnabledChanged(isEnabled);
                }

                // A successful release leaves the parent scrolled, so the handle stays at the
                // center.
                if (!isEnabled) {
                    scroller.startScroll(parent.getScrollX(), parent.getScrollY(), -parent.getScrollX(), -parent.getScrollY(), 200);
                }
                invalidate();
                break;
        }
        return true;
    }

    private void updateRange(MotionEvent event){
        View parent = (View) getParent();
        int parentWidth = parent.getWidth();
        int parentX = parent.getLeft();
        int viewWidth = getWidth();
        float x = event.getX();
        // Start does not depend on the touch offset: it is half a view width inside the parent's
        // right edge.
        startX = parentX + parentWidth - getWidth() / 2;
        // End equals parentCenterX; e.g. parent at 0 width 1000, view 200, touch x 150 gives 500 +
        // 50 = 550.
        endX = parentX + parentWidth / 2 + (x - viewWidth / 2);
        SdkLog.debug("SlideHangupView", "mStartX = " + startX + ", mEndX = " + endX);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's position to the parent and invalidates again until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
