/*
 * Draws a ring with a progress arc over it; the colors, stroke width, text size, maximum, text
 * flag and style come from the CircleProgressBar styleable. onDraw paints the background circle,
 * then the numeric progress when enabled for style 0. It then draws an arc from the top whose
 * sweep shrinks as progress rises: style 0 draws it as a stroke, style 1 as a filled wedge.
 * setProgress clamps to max and schedules a redraw.
 */
package com.cmcm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import net.call2me.R;

public class CircleProgressBar extends View {
    private Paint paint = new Paint();
    RectF bounds;
    private int ringColor; // 环形背景颜色
    private int progressColor; // 环形前景颜色
    private float strokeWidth; // 环形的宽度
    private int textColor; // 文本颜色
    private float textSize; // 文本大小
    private int max; // 最大值
    private int progress; // 当前值
    private boolean showText; // 是否显示进度上的文字
    private int style; // 类型

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each index is read into the field it is assigned to, with the shown default when the
        // attribute is absent, such as a max of 60 and a 5-pixel stroke.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        this.ringColor = typedArray.getColor(0, 0xFFFF0000);
        this.progressColor = typedArray.getColor(1, 0xFF00FF00);
        this.textColor = typedArray.getColor(3, 0xFF00FF00);
        this.textSize = typedArray.getDimension(4, 15);
        this.strokeWidth = typedArray.getDimension(2, 5);
        this.max = typedArray.getInteger(5, 60);
        this.showText = typedArray.getBoolean(6, true);
        this.style = typedArray.getInt(7, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2;
        // Half the stroke is taken off so the ring's outer edge meets the view's sides; the centre
        // comes from the width alone, for both coordinates.
        int radius = (int) (centre - strokeWidth / 2);
        // Built on the first draw only, so a later size change keeps the old rectangle.
        if (bounds == null) {
            bounds = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        }
        /** Draw Ring. */
        paint.setColor(this.ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setStrokeWidth(0);
        paint.setColor(this.textColor);
        paint.setTextSize(this.textSize);
        paint.setTypeface(Typeface.DEFAULT);

        String percentage = this.progress + "";
        float textWidth = paint.measureText(percentage);

        if (this.showText && this.style == 0) {
            canvas.drawText(percentage, radius - textWidth / 2, radius + this.textSize / 2 - strokeWidth, paint);
        }

        paint.setStrokeWidth(this.strokeWidth);
        paint.setColor(this.progressColor);

        // Uses integer arithmetic: progress 15 of max 60 gives 360 - 90 = 270 degrees, and
        // progress 60 gives 0. max must not be 0, or this division throws ArithmeticException.
        float degree = 360 - this.progress * 360 / this.max;

        switch (this.style) {
        case 0:
            paint.setStyle(Paint.Style.STROKE);
            float startAngle = -90;
            canvas.drawArc(bounds, startAngle, degree, false, paint);
            break;
        case 1:
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (this.progress != 0)
                canvas.drawArc(bounds, -90, degree, true, paint);
            break;
        default:
            break;
        }
    }

    /**
     * Negative values throw, values above max are stored as max, and postInvalidate lets any
     * thread request the redraw.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * Changes only the divisor for later draws; the stored progress is not re-clamped and no
     * redraw is requested.
     */
    public void setMax(int max) {
        this.max = max;
    }
}
