/*
 * Draws a fixed decoration of three filled circles and one ring, with centres and radii set once
 * in dp and converted to pixels at construction. Positions do not depend on the view's size.
 * Centres with a negative y sit above the top edge, so only their lower parts fall inside the
 * view.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.yy.iheima.util.DisplayUtil;

// Background view of overlapping circles
public class RainbowBgView extends View {

    private int circle1CenterX, circle1CenterY, circle1Radius;
    private int circle2CenterX, circle2CenterY, circle2Radius;
    private int circle3CenterX, circle3CenterY, circle3Radius;
    private int circle4CenterX, circle4CenterY, circle4Radius;
    private int strokeWidth;
    private Paint paint;

    public RainbowBgView(Context context) {
        this(context, null);
    }

    public RainbowBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainbowBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCircles();
    }

    /**
     * Converts each dp value once for this context's display; the draw pass only reads the
     * results.
     */
    private void initCircles() {
        circle1CenterX = DisplayUtil.dpToPx(getContext(), 20);
        circle1CenterY = DisplayUtil.dpToPx(getContext(), 3);
        circle1Radius = DisplayUtil.dpToPx(getContext(), 40);

        circle2CenterX = DisplayUtil.dpToPx(getContext(), 140);
        circle2CenterY = DisplayUtil.dpToPx(getContext(), -10);
        circle2Radius = DisplayUtil.dpToPx(getContext(), 25);

        circle3CenterX = DisplayUtil.dpToPx(getContext(), 110);
        circle3CenterY = DisplayUtil.dpToPx(getContext(), 22);
        circle3Radius = DisplayUtil.dpToPx(getContext(), 10);

        circle4CenterX = DisplayUtil.dpToPx(getContext(), 65);
        circle4CenterY = DisplayUtil.dpToPx(getContext(), -10);
        strokeWidth = DisplayUtil.dpToPx(getContext(), 15);
        circle4Radius = DisplayUtil.dpToPx(getContext(), 30);

        paint = new Paint();
        paint.setAntiAlias(true);
        // Starts in fill mode; onDraw switches to stroke for the ring and resets the paint
        // afterwards.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The top byte of each ARGB colour is alpha: 0xcc shapes are partly see-through, 0xff ones
        // are opaque.
        paint.setColor(0xcc3cf9ff);
        canvas.drawCircle(circle1CenterX, circle1CenterY, circle1Radius, paint);

        paint.setColor(0xffff5d86);
        canvas.drawCircle(circle2CenterX, circle2CenterY, circle2Radius, paint);

        paint.setColor(0xffffc720);
        canvas.drawCircle(circle3CenterX, circle3CenterY, circle3Radius, paint);

        paint.setColor(0xcc6089ff);
        paint.setStrokeWidth(strokeWidth);
        // Drawn last, so it lies over the filled circles. The stroke is centred on the radius, so
        // the ring covers 30 ± 7.5 dp, from 22.5 to 37.5 dp from its centre.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(circle4CenterX, circle4CenterY, circle4Radius, paint);

        // Reset returns the style to fill and clears the stroke width, so the next onDraw starts
        // from the same paint state. Antialiasing is turned back on because reset clears it.
        paint.reset();
        paint.setAntiAlias(true);
    }

    public void setViewPager(ViewPager viewPager) {
    }
}
