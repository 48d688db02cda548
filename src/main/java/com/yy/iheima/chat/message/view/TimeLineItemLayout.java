/*
 * Lays out a time-line row wider than the screen. The first child fills exactly one screen width
 * and the second sits just past it, as wide as the chat delete-layout dimension. onMeasure forces
 * the row to that combined width, so shifting the row left by the strip width brings the second
 * child into view.
 */
package com.yy.iheima.chat.message.view;

import com.yy.iheima.R;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alterel.security.util.ViewUtils;

/**
 * 时间线item容器
 */
public class TimeLineItemLayout extends LinearLayout {
    private int rightWidth;
    private int screenWidth;

    public TimeLineItemLayout(Context context) {
        this(context, null);
    }

    public TimeLineItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.screenWidth = ViewUtils.getScreenWidth(context);
        this.rightWidth = (int) (context.getResources().getDimension(R.dimen.chat_delete_layout_width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveWidth is only a fallback, used just when screen plus strip width is not positive.
        int measuredWidthAndState = resolveWidth(widthMeasureSpec, getSuggestedMinimumWidth());
        int width = screenWidth + rightWidth;
        // Height comes from super.onMeasure; e.g. a 1080 px screen and a 200 px strip give a width
        // of 1280 whatever the spec says.
        setMeasuredDimension(width > 0 ? width : measuredWidthAndState, getMeasuredHeight());
    }

    /**
     * AT_MOST caps the default at the spec size, UNSPECIFIED returns the default, and EXACTLY or
     * any other mode returns the spec size.
     */
    private int resolveWidth(int desireSize, int defaultSize) {
        int desireWidth = MeasureSpec.getSize(desireSize);
        switch (MeasureSpec.getMode(desireSize)) {
            case MeasureSpec.AT_MOST:
                return Math.min(desireWidth, defaultSize);
            case MeasureSpec.UNSPECIFIED:
                return defaultSize;
            case MeasureSpec.EXACTLY:
            default:
                return desireWidth;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // With any child count other than two nothing is positioned; children keep the heights
        // measured in super.onMeasure.
        if (childCount == 2) {
            View child1 = getChildAt(0);
            child1.layout(0, 0, screenWidth, child1.getMeasuredHeight());
            View child2 = getChildAt(1);
            child2.layout(screenWidth, 0, screenWidth + rightWidth, child2.getMeasuredHeight());
        }
    }
}
