/*
 * Draws a filled anti-aliased circle whose color switches between a half-transparent and an opaque
 * shade of the same grey when setState is called, and asks for a redraw right away.
 */
package com.cmcm.biz.ad.ui.thankstips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indicator view showing current selected page
 */
public class IndicatorView extends View {
    private float centerX;
    private float centerY;
    private float radius;
    Paint paint;

    public IndicatorView(Context context) {
        super(context);
        initPaint();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Starts in the unselected shade, the same one setState(false) sets.
        paint.setColor(0x80A3A3A3);
    }

    public void setState(boolean selected) {
        if (selected) {
            paint.setColor(0xFFA3A3A3);
        }
        else {
            paint.setColor(0x80A3A3A3);
        }
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The circle fits the smaller side and touches the top-left corner; a 30 by 30 px view
        // gives center (15,15) and radius 15, and integer division drops the half pixel for odd
        // sizes.
        centerX = centerY = radius = Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
