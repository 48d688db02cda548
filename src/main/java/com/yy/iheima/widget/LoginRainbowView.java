/*
 * Decorative view that draws four filled circles and one thick ring at fixed dp positions and
 * colors. Several centers sit at negative y, so only the lower parts of those shapes fall inside
 * the view. All sizes are converted to pixels once at construction, and onDraw reuses one Paint,
 * switching it to stroke only for the ring.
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

public class LoginRainbowView extends View {
    private int circle1CenterX;
    private int circle1CenterY;
    private int circle1Radius;
    private int circle2CenterX;
    private int circle2CenterY;
    private int circle2Radius;
    private int circle3CenterX;
    private int circle3CenterY;
    private int circle3Radius;
    private int circle4CenterX;
    private int circle4CenterY;
    private int circle4Radius;
    private Paint paint;
    private int ringCenterX;
    private int ringCenterY;
    private int ringRadius;
    private int ringStrokeWidth;

    public LoginRainbowView(Context context) {
        this(context, null);
    }

    public LoginRainbowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginRainbowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // These are converted to pixels once here, so onDraw does no unit conversion.
        this.circle2CenterX = DisplayUtil.dpToPx(getContext(), 7.0f);
        this.circle2CenterY = DisplayUtil.dpToPx(getContext(), 12.0f);
        this.circle2Radius = DisplayUtil.dpToPx(getContext(), 35.0f);
        this.circle1CenterX = DisplayUtil.dpToPx(getContext(), 340.0f);
        this.circle1CenterY = DisplayUtil.dpToPx(getContext(), -20.0f);
        this.circle1Radius = DisplayUtil.dpToPx(getContext(), 94.0f);
        this.ringCenterX = DisplayUtil.dpToPx(getContext(), 215.0f);
        this.ringCenterY = DisplayUtil.dpToPx(getContext(), -20.0f);
        this.ringStrokeWidth = DisplayUtil.dpToPx(getContext(), 51.0f);
        this.ringRadius = DisplayUtil.dpToPx(getContext(), 76.0f);
        this.circle4CenterX = DisplayUtil.dpToPx(getContext(), 93.0f);
        this.circle4CenterY = DisplayUtil.dpToPx(getContext(), 45.0f);
        this.circle4Radius = DisplayUtil.dpToPx(getContext(), 13.0f);
        this.circle3CenterX = DisplayUtil.dpToPx(getContext(), 65.0f);
        this.circle3CenterY = DisplayUtil.dpToPx(getContext(), -20.0f);
        this.circle3Radius = DisplayUtil.dpToPx(getContext(), 64.0f);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shapes are painted in order, circles 1 to 4 and then the ring, so each later shape
        // covers earlier ones where they overlap.
        this.paint.setColor(-12781057);
        canvas.drawCircle((float) this.circle1CenterX, (float) this.circle1CenterY, (float) this.circle1Radius, this.paint);
        this.paint.setColor(-41594);
        canvas.drawCircle((float) this.circle2CenterX, (float) this.circle2CenterY, (float) this.circle2Radius, this.paint);
        this.paint.setColor(-14560);
        canvas.drawCircle((float) this.circle3CenterX, (float) this.circle3CenterY, (float) this.circle3Radius, this.paint);
        this.paint.setColor(-8136623);
        canvas.drawCircle((float) this.circle4CenterX, (float) this.circle4CenterY, (float) this.circle4Radius, this.paint);
        this.paint.setColor(-10450433);
        // The stroke is centered on the radius, so the ring band runs from 76 minus 25.5dp to 76
        // plus 25.5dp from its center, that is, 50.5dp to 101.5dp.
        this.paint.setStrokeWidth((float) this.ringStrokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle((float) this.ringCenterX, (float) this.ringCenterY, (float) this.ringRadius, this.paint);
        // reset restores FILL style and the default stroke width. Without it, the next onDraw
        // would draw circles 1 to 4 as rings. Antialiasing is then turned back on because reset
        // clears it.
        this.paint.reset();
        this.paint.setAntiAlias(true);
    }

    public void setViewPager(ViewPager viewPager) {
    }
}
