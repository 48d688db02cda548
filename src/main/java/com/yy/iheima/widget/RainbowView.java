/*
 * Draws a fixed arrangement of four opaque filled circles and one ring, with centres and radii
 * given in dp and converted to pixels when the view is built. The arrangement ignores the view's
 * size. The first circle (radius 150 dp, centre y -48 dp) and the ring reach above the top edge,
 * and the third circle is centred 382 dp to the right, so much of them may lie outside the view.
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
public class RainbowView extends View {

    private int circle1CenterX, circle1CenterY, circle1Radius;
    private int circle2CenterX, circle2CenterY, circle2Radius;
    private int circle3CenterX, circle3CenterY, circle3Radius;
    private int circle4CenterX, circle4CenterY, circle4Radius;
    private int strokeCenterX, strokeCenterY, strokeRadius, strokeWidth;

    private Paint paint;

    public RainbowView(Context context) {
        this(context, null);
    }

    public RainbowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainbowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCircles();
    }

    /**
     * Fields are assigned in a different order from their numbers; the number only decides colour
     * and draw order in onDraw.
     */
    private void initCircles() {
        circle2CenterX = DisplayUtil.dpToPx(getContext(), 0);
        circle2CenterY = DisplayUtil.dpToPx(getContext(), 112);
        circle2Radius = DisplayUtil.dpToPx(getContext(), 36);

        circle1CenterX = DisplayUtil.dpToPx(getContext(), 42);
        circle1CenterY = DisplayUtil.dpToPx(getContext(), -48);
        circle1Radius = DisplayUtil.dpToPx(getContext(), 150);

        strokeCenterX = DisplayUtil.dpToPx(getContext(),215);
        strokeCenterY = DisplayUtil.dpToPx(getContext(),-20);
        strokeWidth = DisplayUtil.dpToPx(getContext(),51);
        strokeRadius = DisplayUtil.dpToPx(getContext(),76);

        circle4CenterX = DisplayUtil.dpToPx(getContext(), 80);
        circle4CenterY = DisplayUtil.dpToPx(getContext(), 146);
        circle4Radius = DisplayUtil.dpToPx(getContext(), 19);

        circle3CenterX = DisplayUtil.dpToPx(getContext(), 382);
        circle3CenterY = DisplayUtil.dpToPx(getContext(), 56);
        circle3Radius = DisplayUtil.dpToPx(getContext(), 130);

        // Fill style for the circles; the ring switches this shared paint to stroke.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn in field-number order, each over the one before. Where they overlap, the small
        // fourth circle lies on top of the larger ones.
        paint.setColor(0xff3cf9ff);
        canvas.drawCircle(circle1CenterX, circle1CenterY, circle1Radius, paint);

        paint.setColor(0xffff5d86);
        canvas.drawCircle(circle2CenterX, circle2CenterY, circle2Radius, paint);

        paint.setColor(0xffffc720);
        canvas.drawCircle(circle3CenterX, circle3CenterY, circle3Radius, paint);

        paint.setColor(0xff83d851);
        canvas.drawCircle(circle4CenterX, circle4CenterY, circle4Radius, paint);

        paint.setColor(0xff6089ff);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the radius: a 76 dp radius with a 51 dp stroke covers 50.5 to
        // 101.5 dp from the centre at (215, -20) dp.
        canvas.drawCircle(strokeCenterX,strokeCenterY,strokeRadius,paint);

        // Returns the paint to fill style with no stroke width before the next draw. Reset also
        // clears antialiasing, hence the line after it.
        paint.reset();
        paint.setAntiAlias(true);
    }

    public void setViewPager(ViewPager viewPager) {
    }
}
