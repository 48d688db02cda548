/*
 * Draws a decorative background of two translucent shapes: a filled circle near the top-left and a
 * thick stroked ring further right. Positions are fixed in dp and converted to pixels once per
 * instance, and one Paint is reused for both shapes.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.iheima.util.DisplayUtil;

public class MsgRainbowBgView extends View {
    private final Paint paint;
    /**
     * Field initializers run after the View super constructor, so getContext() is already usable
     * here.
     */
    private int         centerX          = DisplayUtil.dpToPx(getContext(), 20f);
    private int         centerY          = DisplayUtil.dpToPx(getContext(), 3f);
    private int         outerRadius      = DisplayUtil.dpToPx(getContext(), 40f);
    private int         ringCenterX      = DisplayUtil.dpToPx(getContext(), 65f);
    /**
     * The negative Y places the ring's center above the view, so only its lower part shows.
     */
    private int         ringCenterY      = DisplayUtil.dpToPx(getContext(), -10f);
    private int         ringStrokeWidth  = DisplayUtil.dpToPx(getContext(), 15f);
    private int         ringRadius       = DisplayUtil.dpToPx(getContext(), 30f);
    public MsgRainbowBgView(Context context) {
        this(context, null);
    }

    public MsgRainbowBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgRainbowBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The high byte 0xCC is alpha, so both shapes are partly transparent.
        paint.setColor(0xCC3CF9FF);
        canvas.drawCircle(centerX,centerY,outerRadius,paint);

        paint.setColor(0xCC6089FF);
        paint.setStrokeWidth(ringStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(ringCenterX,ringCenterY,ringRadius,paint);

        // Reset puts the style back to FILL for the next onDraw but also clears antialiasing,
        // which is why it is set again.
        paint.reset();
        paint.setAntiAlias(true);
    }
}
