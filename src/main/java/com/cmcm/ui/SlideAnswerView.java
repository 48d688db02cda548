/*
 * Drag handle that slides its parent's content rightward, from the parent's left edge toward its
 * center. A down event fixes the touch anchor and the finger range. Each accepted move scrolls the
 * parent and reports progress to the StateCallback. Release reports whether the handle reached the
 * center, then animates the parent back through the Scroller that computeScroll drives.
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

public class SlideAnswerView extends View {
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

    public SlideAnswerView(Context context) {
        this(context, null);
    }

    public SlideAnswerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Finger raw X at which this view's center sits on the parent's center; e.g. parent at 0
        // width 1000, view 200, touch x 50 gives 450.
        int parentCenterX = parentWidth / 2 + parentX + (x - getWidth() / 2);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                updateRange(event);
                firstX = rawX;
                downOffset = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Accepts only rightward motion that keeps the finger between the start bound and
                // the center bound.
                if (rawX >= startX && rawX < endX && rawX > firstX){
                    updateRange(event);
                    // Scrolling by minus the finger's drift from downOffset moves the parent's
                    // content right with the finger.
                    parent.scrollBy(-(x - downOffset), 0);

                    if (slideListener != null) {
                        isEnabled = Math.abs(rawX - parentCenterX) <= 100;
                        // Distance from the parent's left edge to where this view's left edge now
                        // sits.
                        int xMove = (int) rawX - parentX - x;
                        slideListener.onRangeChanged(parentWidth, xMove, isEnabled);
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
                // Runs on every release: animates the parent's scroll back to zero over 200 ms,
                // driven by computeScroll after invalidate.
                scroller.startScroll(parent.getScrollX(), parent.getScrollY(), -parent.getScrollX(), -parent.getScrollY(), 200);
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
        // Bounds are finger raw X values: start puts this view's left edge on the parent's left,
        // and end puts its center on the parent's center, matching parentCenterX.
        startX = parentX + x;
        endX = parentX + parentWidth / 2 - (viewWidth / 2 - x);

        SdkLog.debug("SlideAnswerView", "mStartX = " + startX + ", mEndX = " + endX);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
