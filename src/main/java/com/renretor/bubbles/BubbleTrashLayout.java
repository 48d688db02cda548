package com.renretor.bubbles;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The drop target shown while a bubble is dragged; a bubble released over its action view fires
 * that action.
 */
public class BubbleTrashLayout extends FrameLayout {
    private BubbleActionView actionView;

    public BubbleTrashLayout(Context context) {
        this(context, null);
    }

    public BubbleTrashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionView = new BubbleActionView(context);
        actionView.setId(View.generateViewId());
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        showIdleState();
    }

    public BubbleActionView getActionView() {
        return actionView;
    }

    /** The action view's id when the bubble lies over it, else -1. */
    public int getOverlappedAction(BubbleLayout bubble) {
        if (getVisibility() != View.VISIBLE) {
            return -1;
        }
        Rect target = new Rect();
        actionView.getGlobalVisibleRect(target);
        int x = bubble.getViewParams().x + bubble.getMeasuredWidth() / 2;
        int y = bubble.getViewParams().y + bubble.getMeasuredHeight() / 2;
        return target.contains(x, y) ? actionView.getId() : -1;
    }

    public void showOverlappedState() {
        actionView.setAlpha(1f);
        actionView.setScaleX(1.2f);
        actionView.setScaleY(1.2f);
    }

    public void showIdleState() {
        actionView.setAlpha(0.6f);
        actionView.setScaleX(1f);
        actionView.setScaleY(1f);
    }
}
