/*
 * Image view that runs its long-click listener itself, from a runnable posted 500 ms after a
 * press, because setOnLongClickListener here only stores the listener. Moving past the touch slop,
 * lifting or cancelling before the delay removes the runnable. The runnable also does nothing
 * while TouchScrollFrameLayout reports a horizontal swipe. When the listener consumes the long
 * click, the following up event is swallowed so no normal click follows.
 */
package com.yy.iheima.chat.message.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.cmcm.widget.SafeImageView;

public class TimeLineItemLongTouchImageView extends SafeImageView {
    private OnLongClickListener longClickListener;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean longClickFired;

    public TimeLineItemLongTouchImageView(Context context) {
        this(context, null);
    }

    public TimeLineItemLongTouchImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineItemLongTouchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        // Not passed to super, so the platform's own long-press detection never sees this
        // listener; only longPressRunnable calls it.
        this.longClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each press so a long click consumed in an earlier gesture does not
                // swallow this gesture's up event.
                longClickFired = false;
                downX = event.getRawX();
                downY = event.getRawY();
                if (this.longClickListener != null) {
                    // Without a listener nothing is posted and the view behaves as a plain
                    // clickable image.
                    postDelayed(longPressRunnable, 500l);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (longClickFired) {
                    // Returning before super.onTouchEvent keeps a consumed long press from also
                    // delivering a click.
                    return true;
                } else {
                    removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getRawX() - downX);
                float dy = Math.abs(event.getRawY() - downY);
                // Slop is checked per axis on raw screen coordinates; e.g. with slop 16, a 20 px
                // drag on either axis cancels the pending long press.
                if (dx > touchSlop || dy > touchSlop) {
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
            // The static swipe flag suppresses the long press once the row container has started
            // scrolling sideways.
            if (!TouchScrollFrameLayout.isScrolling && longClickListener != null) {
                boolean result = longClickListener.onLongClick(TimeLineItemLongTouchImageView.this);
                // Only a true return marks the press as consumed; false lets the up event reach
                // super as a normal click.
                longClickFired = result;
            }
        }
    };

}
