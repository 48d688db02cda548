/*
 * Draws a fixed set of four filled circles and one ring at dp positions converted to pixels at
 * construction, independent of the view's size. The first circle is partly see-through and centred
 * above the top edge. The ring is drawn last, over the others.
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

public class ResideBgView extends View {

    private int circle1CenterX, circle1CenterY, circle1Radius;
    private int circle2CenterX, circle2CenterY, circle2Radius;
    private int circle3CenterX, circle3CenterY, circle3Radius;
    private int circle4CenterX, circle4CenterY, circle4Radius;
    private int strokeCenterX, strokeCenterY, strokeRadius, strokeWidth;

    private Paint paint;

    public ResideBgView(Context context) {
        this(context, null);
    }

    public ResideBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResideBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initCircles();
    }

    /**
     * Converts all geometry once; onDraw only reads these pixel values, so the shapes keep the
     * same physical size across screen densities.
     */
    private void initCircles() {
        circle1CenterX = DisplayUtil.dpToPx(getContext(), 25);
        circle1CenterY = DisplayUtil.dpToPx(getContext(), -27);
        circle1Radius = DisplayUtil.dpToPx(getContext(), 85);

        circle3CenterX = DisplayUtil.dpToPx(getContext(), 275);
        circle3CenterY = DisplayUtil.dpToPx(getContext(), 80);
        circle3Radius = DisplayUtil.dpToPx(getContext(), 30);

        circle2CenterX = DisplayUtil.dpToPx(getContext(), 270);
        circle2CenterY = DisplayUtil.dpToPx(getContext(), 15);
        circle2Radius = DisplayUtil.dpToPx(getContext(), 20);

        circle4CenterX = DisplayUtil.dpToPx(getContext(), 200);
        circle4CenterY = DisplayUtil.dpToPx(getContext(), 40);
        circle4Radius = DisplayUtil.dpToPx(getContext(), 15);

        strokeCenterX = DisplayUtil.dpToPx(getContext(), 130);
        strokeCenterY = DisplayUtil.dpToPx(getContext(), 8);
        strokeWidth = DisplayUtil.dpToPx(getContext(), 25);
        strokeRadius = DisplayUtil.dpToPx(getContext(), 47);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Colours are ARGB. The 0xcc alpha lets the background show through the first circle, and
        // lets the circles beneath show through the ring.
        paint.setColor(0xcc3cf9ff);
        canvas.drawCircle(circle1CenterX, circle1CenterY, circle1Radius, paint);

        paint.setColor(0xff83d851);
        canvas.drawCircle(circle2CenterX, circle2CenterY, circle2Radius, paint);

        paint.setColor(0xffff5d86);
        canvas.drawCircle(circle3CenterX, circle3CenterY, circle3Radius, paint);

        paint.setColor(0xffffc720);
        canvas.drawCircle(circle4CenterX, circle4CenterY, circle4Radius, paint);

        paint.setColor(0xcc57c6ff);
        // The ring has a 47 dp radius and a 25 dp stroke centred on that radius, so it covers 34.5
        // to 59.5 dp from its centre at (130, 8) dp.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(strokeCenterX,strokeCenterY,strokeRadius,paint);

        // Reset puts the style back to fill and drops the stroke width, so the next pass does not
        // draw its filled circles as rings. Antialiasing is set again because reset turns it off.
        paint.reset();
        paint.setAntiAlias(true);
    }

    public void setViewPager(ViewPager viewPager) {
    }
}
