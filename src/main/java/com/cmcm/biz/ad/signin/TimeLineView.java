/*
 * Draws one row's segment of a vertical timeline: a stroked circle centred in the view, with a
 * line above it, below it, or both, chosen by the type the adapter sets. onSizeChanged works out
 * the circle and line ends from the measured height, and onDraw paints the lines and then the
 * circle from those cached values.
 */
package com.cmcm.biz.ad.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 *  签到时间轴
 *
 **/
public class TimeLineView extends View {
    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    /**
     * 上 0
     * 中 1
     * 下 2
     */
    private int lineType = 1;


    private Paint fillPaint;
    private Paint strokePaint;
    private int radius;
    private float centerX;
    private float centerY;
    private int offset = 0;

    private float upperLineStart;
    private float upperLineEnd;
    private float lowerLineStart;
    private float lowerLineEnd;

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(0xffcccccc);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(4);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(0xffcccccc);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(4);
        fillPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        centerX = width >> 1;
        centerY = height >> 1;

        // Radius is an eighth of the height and the lines stop at the circle's edge; for height 80
        // this gives radius 10, centre 40, an upper line from 0 to 30 and a lower line from 50 to
        // 80.
        radius = height >> 3;

        upperLineStart = 0;
        upperLineEnd = (height - (radius << 1)) >> 1;

        lowerLineStart = ((height - (radius << 1)) >> 1) + (radius << 1);
        lowerLineEnd = height;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLines(canvas);
        drawCenterDot(canvas);
    }

    private void drawCenterDot(Canvas canvas) {

        // offset grows the radius, and drawLines trims each line by the same amount so they still
        // end at the larger circle.
        canvas.drawCircle(centerX, centerY, radius + offset, strokePaint);
    }


    private void drawLines(Canvas canvas) {
        // Type 0 draws only the lower line, 2 only the upper, and any other value both.
        if (lineType == 0) {
            canvas.drawLine(getMeasuredWidth() >> 1, lowerLineStart + offset, getMeasuredWidth() >> 1, lowerLineEnd, fillPaint);

        } else if (lineType == 2) {

            canvas.drawLine(getMeasuredWidth() >> 1, upperLineStart, getMeasuredWidth() >> 1, upperLineEnd - offset, fillPaint);
        } else {
            canvas.drawLine(getMeasuredWidth() >> 1, upperLineStart, getMeasuredWidth() >> 1, upperLineEnd - offset, fillPaint);
            canvas.drawLine(getMeasuredWidth() >> 1, lowerLineStart + offset, getMeasuredWidth() >> 1, lowerLineEnd, fillPaint);
        }
    }



    public void setType(int type) {
        lineType = type;
    }

    /**
     * Neither setter calls invalidate, so a change shows only when the view is next drawn, such as
     * after the adapter rebinds the row.
     */
    public void setOffSet(int offset) {
        this.offset = offset;
    }
}
