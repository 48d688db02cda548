/*
 * Hosts a single child laid out wider than the screen and lets a horizontal drag scroll it
 * sideways by up to the delete-layout width, then animates back to zero on release.
 * onInterceptTouchEvent tracks raw X from the down event and, once a move passes the touch slop,
 * claims the gesture and sets the static isScrolling flag that the long-touch views read.
 * onTouchEvent then scrolls by each move's delta, clamped to the child's edges, and computeScroll
 * drives the Scroller animation started on up or cancel. Optional listeners see each event passed
 * to dispatchTouchEvent and onInterceptTouchEvent before normal handling.
 */
package com.yy.iheima.chat.message.view;

import com.yy.iheima.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.alterel.security.util.ViewUtils;
import com.cmcm.infoc.report.MessageEditReport;

/**
 * 消息界面左右滑动的容器
 */
public class TouchScrollFrameLayout extends ViewGroup {

    private float moveX;
    private float downX;
    /**
     * Raw X of the previous applied move; each move scrolls by the difference from it.
     */
    private float lastX;

    /**
     * Taken from the child's edges after layout, i.e. 0 and screen plus extra width.
     */
    private int leftBound, rightBound;
    private int extraWidth;
    private int screenWidth;

    private Scroller scroller;
    private int touchSlop;

    /**
     * Static, so shared by every instance; the long-touch views read it to suppress long presses
     * during a swipe.
     */
    public static boolean isScrolling = false;
    private OnInterceptTouchListener interceptListener;
    private OnTouchListener touchListener;
    /**
     * Assigned in onLayout when the single child is an MMPullDownView; while it reports scrolling,
     * swipes are not intercepted.
     */
    private MMPullDownView pullDownView;

    public TouchScrollFrameLayout(Context context) {
        this(context, null);
    }

    public TouchScrollFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.extraWidth = (int) context.getResources().getDimension(R.dimen.chat_delete_layout_width);
        this.screenWidth = ViewUtils.getScreenWidth(context);
        scroller = new Scroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount == 1) {
            View childView = getChildAt(0);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // An exact height is kept; otherwise the height follows the child's, within an at-most bound.
            setMeasuredDimension(getMeasuredWidth(), resolveSize(childView.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 1) {
            View childView = getChildAt(0);
            // The child gets screen width plus the extra width regardless of this view's own
            // bounds, so the extra strip lies beyond the screen width until scrolled.
            childView.layout(0, 0, screenWidth + extraWidth, childView.getMeasuredHeight());
            leftBound = childView.getLeft();
            rightBound = childView.getRight();
            if (childView instanceof MMPullDownView) {
                pullDownView = (MMPullDownView) childView;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored, so it can observe events but not consume them.
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptListener != null) {
            interceptListener.onTouch(this, ev);
        }
        boolean intercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with the flag cleared, and lastX is seeded so the first
                // scroll delta is measured from the down point.
                isScrolling = false;
                downX = ev.getRawX();
                lastX = downX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                float dx = Math.abs(moveX - downX);
                lastX = moveX;
                // Only horizontal distance from the down point counts; e.g. slop 16 and a 20 px
                // drag either way intercepts, while vertical motion never does.
                if (dx > touchSlop) {
                    if (pullDownView != null) {
                        if (pullDownView.isScrolling()) {
                            // The pull-down child keeps the gesture while its own scroll is
                            // active.
                            return super.onInterceptTouchEvent(ev);
                        }
                    }
                    if (!isScrolling) {
                        // Reported once per gesture, on the first move past the slop, since
                        // isScrolling stays true afterwards.
                        MessageEditReport.reportMessageEdit((byte) 12, (byte) 0);
                    }
                    intercepted = true;
                    isScrolling = true;
                }
                break;
            default:
                break;
        }
        return intercepted ? intercepted : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release or cancel the content always animates back to scrollX 0, so the strip
                // is only shown while the finger is down.
                int deltaX = -getScrollX();
                // startScroll uses the Scroller's default duration; computeScroll applies the
                // positions frame by frame.
                scroller.startScroll(getScrollX(), 0, deltaX, 0);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                // Moving the finger left gives a positive delta and scrolls content left to reveal
                // the strip; e.g. lastX 300 and moveX 280 give +20.
                int deltaXMove = (int) (lastX - moveX);
                // Past either bound the scroll snaps to it and returns without updating lastX;
                // e.g. width 1080, rightBound 1280, scrollX 190 and delta 20 give 1290, so it
                // snaps to 200.
                if (getScrollX() + deltaXMove < leftBound) {
                    scrollTo(leftBound, 0);
                    return true;
                } else if (getScrollX() + getWidth() + deltaXMove > rightBound) {
                    scrollTo(rightBound - getWidth(), 0);
                    return true;
                }
                scrollBy(deltaXMove, 0);
                lastX = moveX;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current offset and invalidates to request the next
        // frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener l) {
        this.interceptListener = l;
    }
    public void setOnTouchEvListener(OnTouchListener l) {
        this.touchListener = l;
    }

    /**
     * Adds no methods; it is a separate type for the listener registered through
     * setOnInterceptTouchListener.
     */
    public interface OnInterceptTouchListener extends OnTouchListener {

    }
}
