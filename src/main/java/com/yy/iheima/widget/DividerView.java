/*
 * View that draws one horizontal line across its vertical middle. The line is inset by the left
 * and right padding, and its thickness is the height minus the vertical padding. The color comes
 * from styled attribute 0, with a built-in default, and is fixed into the Paint at construction.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.call2me.R;

public class DividerView extends View {
    private int color;
    private Paint paint;

    public enum DividerType {
        ITEM_DIVIDER,
        NORMAL_DIVIDER
    }

    public DividerView(Context context) {
        super(context);
        this.color = -2104091;
        initPaint();
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The default is set first so the field has a value before the attribute is read. getColor
        // falls back to the same value.
        this.color = -2104091;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DividerView, defStyle, 0);
        this.color = a.getColor(0, -2104091);
        a.recycle();
        initPaint();
    }

    public DividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDivider(canvas);
    }

    private void drawDivider(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int width = getWidth();
        int height = getHeight();
        // Example: with height 10 and padding of 2 at top and bottom, the stroke is 6 wide and
        // centered at y 5, covering y 2 to 8.
        float paintWidth = (float) ((getHeight() - top) - bottom);
        this.paint.setStrokeWidth(paintWidth);
        // The stroke is centered on the mid-height line, so equal top and bottom padding keeps the
        // line within the padded area.
        canvas.drawLine((float) left, ((float) height) * 0.5f, (float) (width - right), ((float) height) * 0.5f, this.paint);
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(this.color);
    }
}
