/*
 * Draws a two-step indicator centered in the view: two circles labeled 1 and 2, joined by a line.
 * The left circle and the line share one color. The right circle starts in a lighter color and
 * switches to the shared color once activate is called, which also redraws the view.
 */
package com.cmcm.xiaohao.notification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.iheima.MyApplication;
import com.yy.iheima.util.DisplayUtil;

public class StepView extends View {
    /**
     * These sizes are converted from dp once, through the application context, when the class
     * loads.
     */
    public static final float circleRadius = DisplayUtil.dpToPx(MyApplication.getAppContext(), 11.0f);
    public static final float stepSpacing = DisplayUtil.dpToPx(MyApplication.getAppContext(), 14.0f);
    private Paint linePaint;
    private Paint textPaint;
    private int rightColor;

    public StepView(Context context) {
        super(context, null);
        initPaints();
    }

    public StepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setStrokeWidth(DisplayUtil.dpToPx(MyApplication.getAppContext(), 3.0f));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(DisplayUtil.dpToPx(MyApplication.getAppContext(), 15.0f));
        textPaint.setAntiAlias(true);

        rightColor = 0xffded7f6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        linePaint.setColor(0xff8a6fe1);
        // Each circle center sits circleRadius + stepSpacing to either side of the middle, so the
        // line runs from one center to the other and the circles cover its ends. Width and height
        // are halved in integer math first, so a 45-pixel height puts the axis at y 22.
        canvas.drawLine(getWidth() / 2 - circleRadius - stepSpacing,
                (getBottom() - getTop()) / 2,
                getWidth() / 2 + circleRadius + stepSpacing,
                (getBottom() - getTop()) / 2,
                linePaint);
        canvas.drawCircle(getWidth() / 2 - circleRadius - stepSpacing,
                (getBottom() - getTop()) / 2,
                circleRadius,
                linePaint);
        // One paint serves both circles, so its color is switched between the left and right
        // circles.
        linePaint.setColor(rightColor);
        canvas.drawCircle(getWidth() / 2 + circleRadius + stepSpacing,
                (getBottom() - getTop()) / 2,
                circleRadius,
                linePaint);

        // The labels sit a fixed 12 pixels left of and 15 pixels below each center; these offsets
        // are not scaled by density.
        canvas.drawText("1", getWidth() / 2 - circleRadius - stepSpacing - 12,
                (getBottom() - getTop()) / 2 + 15, textPaint);
        canvas.drawText("2", getWidth() / 2 + circleRadius + stepSpacing - 12,
                (getBottom() - getTop()) / 2 + 15, textPaint);

        canvas.restore();
    }

    public void activate() {
        rightColor = 0xff8a6fe1;
        invalidate();
    }
}
