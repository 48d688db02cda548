/*
 * Draws a small switch: a rounded track of fixed dp size centered in the view, and a shadowed
 * thumb circle whose x position is set by a 0..1 coefficient. Its state moves through reset
 * (unchecked, gray), turnOn (checked colors, coef back to 0) and markPressed (locked). setCoef
 * drives the thumb; while the switch is checked and not locked, it also drives a fading highlight
 * ring that grows from the center.
 */
package com.cmcm.xiaohao.notification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ToggleView extends View {
    private Paint shadowPaint = new Paint();
    private Paint trackPaint;
    private Paint highlightPaint;
    private boolean checked;
    private boolean locked;
    private float coef;
    private int highlightColor;
    private float density;

    public ToggleView(Context context) {
        this(context, null);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(0xffb0b0b0);
        shadowPaint.setShadowLayer(5, 3, 3, 0x80000000);
        // A software layer is used so that the shadow layer set on shadowPaint is drawn under the
        // thumb.
        setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);

        trackPaint = new Paint();
        trackPaint.setColor(0xff868686);

        highlightPaint = new Paint();
        highlightPaint.setColor(0x7787d065);

        highlightColor = 0xffb0b0b0;
        density = getResources().getDisplayMetrics().density;
    }

    public void setCoef(float coef) {
        this.coef = coef;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public float getCoef() {
        return coef;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();

        // The checked colors are applied here and stay until reset restores the unchecked ones.
        if (checked) {
            trackPaint.setColor(0xff5ba547);
            shadowPaint.setColor(0xff87d065);
        }

        float trackTotalWidth = 20 * density;
        float thumbDiameter = 10 * density;
        float trackRadius = 5 * density;
        // With density 2, a 100 by 40 view gives widthDiff 30 and heightInset 10. That yields end
        // caps of radius 10 at x 30 and 70, a rect from y 10 to 30, and a thumb that moves from x
        // 30 at coef 0 to x 70 at coef 1.
        float heightInset = (height - thumbDiameter) / 2;
        float widthDiff = (width - trackTotalWidth) / 2;

        // draw track
        canvas.drawCircle(widthDiff, height / 2, trackRadius, trackPaint);
        canvas.drawCircle(width - widthDiff, height / 2, trackRadius, trackPaint);
        canvas.drawRect(widthDiff, heightInset, width - widthDiff, height - heightInset, trackPaint);

        // draw thumb button
        canvas.drawCircle(widthDiff + coef * (width - 2 * widthDiff), height / 2, thumbDiameter / 1.2f, shadowPaint);

        if (checked && !locked) {
            // draw highlight circle
            int newColor = Math.round((1 - coef) * (highlightColor >>> 24));
            highlightPaint.setColor((newColor << 24) | (highlightColor & 0x00ffffff));
            canvas.drawCircle(width / 2, height / 2, 2 * thumbDiameter * coef, highlightPaint);
        }
    }

    /**
     * Does not redraw by itself; the next setCoef call posts the redraw.
     */
    public void turnOn() {
        checked = true;
        coef = 0;
    }

    public void reset() {
        checked = false;
        locked = false;
        coef = 0;

        shadowPaint.setColor(0xffb0b0b0);
        trackPaint.setColor(0xff868686);
        invalidate();
    }

    /**
     * Takes effect at the next draw, which stops drawing the highlight ring until reset clears the
     * lock.
     */
    public void markPressed() {
        locked = true;
    }
}
