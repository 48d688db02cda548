package com.yy.iheima.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that draws the divider from its theme style (android:divider, showDividers and
 * dividerPadding of the style attribute given) between its children, on every API level.
 */
public class IcsLinearLayout extends LinearLayout {

    private static final int[] LL = new int[]{
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding,
    };

    private Drawable divider;
    private int dividerWidth;
    private int showDividers;
    private int dividerPadding;

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context);
        TypedArray a = context.obtainStyledAttributes(null, LL, themeAttr, 0);
        setDividerDrawable(a.getDrawable(0));
        showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
        dividerPadding = a.getDimensionPixelSize(2, 0);
        a.recycle();
    }

    @Override
    public void setDividerDrawable(Drawable d) {
        if (d == divider) {
            return;
        }
        divider = d;
        dividerWidth = d != null ? d.getIntrinsicWidth() : 0;
        setWillNotDraw(d == null);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (divider != null && (showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            int count = getChildCount();
            for (int i = 1; i < count; i++) {
                ((LayoutParams) getChildAt(i).getLayoutParams()).leftMargin = dividerWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null && (showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            int count = getChildCount();
            for (int i = 1; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    int left = child.getLeft() - dividerWidth;
                    divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth,
                            getHeight() - getPaddingBottom() - dividerPadding);
                    divider.draw(canvas);
                }
            }
        }
        super.onDraw(canvas);
    }
}
