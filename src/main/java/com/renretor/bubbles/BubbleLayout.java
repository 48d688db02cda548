package com.renretor.bubbles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A floating bubble window: it follows the finger, tells its move and click listeners, and asks
 * the overlap manager whether it was dropped on an action.
 */
public class BubbleLayout extends FrameLayout {
    private WindowManager.LayoutParams viewParams;
    private BubbleLayoutParam bubbleLayoutParam;
    private IBubbleClickListener clickListener;
    private IBubbleMoveListener moveListener;
    private BubbleOverlapManager overlapManager;
    private int firedAction = -1;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean moved;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        viewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        viewParams.gravity = Gravity.TOP | Gravity.START;
    }

    public WindowManager.LayoutParams getViewParams() {
        return viewParams;
    }

    public BubbleLayoutParam getBubbleLayoutParam() {
        return bubbleLayoutParam;
    }

    public void setBubbleLayoutParam(BubbleLayoutParam param) {
        bubbleLayoutParam = param;
    }

    public void setListeners(IBubbleClickListener click, IBubbleMoveListener move) {
        clickListener = click;
        moveListener = move;
    }

    public void setOverlapManager(BubbleOverlapManager manager) {
        overlapManager = manager;
    }

    public void setFiredAction(int actionId) {
        firedAction = actionId;
    }

    public int getFiredAction() {
        return firedAction;
    }

    private int bubbleId() {
        return bubbleLayoutParam == null ? 0 : bubbleLayoutParam.bubbleId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = viewParams.x;
                downY = viewParams.y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                    viewParams.x = downX + dx;
                    viewParams.y = downY + dy;
                    if (wm != null && isAttachedToWindow()) {
                        wm.updateViewLayout(this, viewParams);
                    }
                    if (overlapManager != null) {
                        overlapManager.onLayoutMoved(this, viewParams.x, viewParams.y);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (moved) {
                    if (overlapManager == null || !overlapManager.handleRelease(this)) {
                        notifyMoved();
                    }
                } else {
                    notifyClicked();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyMoved() {
        if (moveListener != null) {
            try {
                moveListener.onBubbleMoved(bubbleId(), viewParams.x, viewParams.y);
            } catch (RemoteException ignored) {
                // the listener's process is gone
            }
        }
    }

    private void notifyClicked() {
        if (clickListener != null) {
            try {
                clickListener.onBubbleClick(bubbleId());
            } catch (RemoteException ignored) {
                // the listener's process is gone
            }
        }
    }
}
