/*
 * Relative layout that runs its long-click listener from its own delayed runnable, with the same
 * rules as TimeLineItemLongTouchImageView. A press posts the runnable for 500 ms; moving beyond
 * the touch slop, lifting or cancelling removes it. It fires only while TouchScrollFrameLayout is
 * not swiping. A consumed long click makes the up event return early so no click follows.
 */
package com.yy.iheima.chat.message.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class TimeLineItemLongTouchView extends RelativeLayout {
    private OnLongClickListener longClickListener;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean longClickFired;

    public TimeLineItemLongTouchView(Context context) {
        this(context, null);
    }

    public TimeLineItemLongTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineItemLongTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        // Kept locally instead of handed to super, so longPressRunnable is the only caller of the
        // listener.
        this.longClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared per gesture; otherwise a long click consumed earlier would keep
                // swallowing later up events.
                longClickFired = false;
                downX = event.getRawX();
                downY = event.getRawY();
                if (this.longClickListener != null) {
                    postDelayed(longPressRunnable, 500l);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (longClickFired) {
                    // Skipping super.onTouchEvent here is what prevents a click after a consumed
                    // long press.
                    return true;
                } else {
                    removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getRawX() - downX);
                float dy = Math.abs(event.getRawY() - downY);
                // Each axis is compared separately with the scaled slop; e.g. slop 16 and a 10 px
                // x plus 18 px y move still cancels.
                if (dx > touchSlop || dy > touchSlop) {
                    // Once the long click has fired there is nothing pending, so the removal is
                    // skipped.
                    if (!longClickFired) {
                        removeCallbacks(longPressRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // A swipe in the scroll container blocks the long press even when the finger has
            // barely moved inside this view.
            if (!TouchScrollFrameLayout.isScrolling && longClickListener != null) {
                boolean result = longClickListener.onLongClick(TimeLineItemLongTouchView.this);
                // A false result leaves the gesture as an ordinary press, so lifting still clicks.
                longClickFired = result;
            }
        }
    };

}
