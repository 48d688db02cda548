/*
 * EditText that draws a thin divider across its top and bottom edges after the normal text is
 * drawn. The divider drawable and its height can be changed after construction. The height is
 * stored in pixels: the int overload takes pixels, and the float overload takes dp and converts
 * them.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import net.call2me.R;

public class DividerEditText extends EditText {
    private Drawable divider;
    private int dividerHeight;

    public DividerEditText(Context context) {
        super(context);
        initDivider();
    }

    public DividerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    public DividerEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDivider();
    }

    private void initDivider() {
        this.divider = getResources().getDrawable(R.drawable.divider_color_holo_light);
        // This is 0.5dp rounded to whole pixels. At density 2.0 that is 1px, and at density 1.0,
        // round(0.5) is also 1. At density 0.75, round(0.375) is 0, so no line shows.
        this.dividerHeight = Math.round(getResources().getDisplayMetrics().density * 0.5f);
    }

    public void setDividerDrawable(int resId) {
        this.divider = getResources().getDrawable(resId);
    }

    /**
     * An int argument is used as pixels. An int literal selects this overload, not the float one.
     */
    public void setDividerHeight(int height) {
        this.dividerHeight = height;
    }

    public void setDividerHeight(float height) {
        // A float argument is in dp. For example, 1.0f at density 3.0 gives 3px.
        this.dividerHeight = Math.round(getResources().getDisplayMetrics().density * height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Adding the scroll offsets keeps both lines at the visible edges while the text content
        // is scrolled.
        int sx = getScrollX();
        int sy = getScrollY();
        int dt = this.dividerHeight;
        this.divider.setBounds(sx, sy, sx + width, sy + dt);
        this.divider.draw(canvas);
        // The bottom line occupies the last dt pixels of the visible height.
        this.divider.setBounds(sx, (sy + height) - dt, sx + width, sy + height);
        this.divider.draw(canvas);
    }
}
