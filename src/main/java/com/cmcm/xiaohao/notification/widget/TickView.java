/*
 * Draws a checkbox-style box: a gray rounded border inset by its stroke width, plus a check mark
 * whose opacity follows the fraction passed to setAlpha. setAlpha is overridden to store that
 * fraction and post a redraw on the next animation frame, instead of fading the whole view. The
 * border therefore stays opaque while the mark fades. The fraction starts at 0, so no mark shows
 * until setAlpha is called.
 */
package com.cmcm.xiaohao.notification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.security.util.DimenUtils;
import com.yy.iheima.MyApplication;

public class TickView extends View {
    private Paint paint = new Paint();
    private float alpha;
    private RectF bounds = new RectF();
    private Path tickPath = new Path();
    private float cornerX = DimenUtils.dp2px(MyApplication.getAppContext(), 5);
    private float cornerY = DimenUtils.dp2px(MyApplication.getAppContext(), 5);
    private float strokeWidth = DimenUtils.dp2px(MyApplication.getAppContext(), 1);
    private float tickStrokeWidth = DimenUtils.dp2px(MyApplication.getAppContext(), 2.5f);
    private float tickInset = DimenUtils.dp2px(MyApplication.getAppContext(), 4.5f);
    private int tickColor = 0xff3488eb;

    public TickView(Context context) {
        this(context, null);
    }

    public TickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(DimenUtils.dp2px(MyApplication.getAppContext(), 1)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width;
        int height;

        height = getHeight();
        width = getWidth();

        paint.setAlpha(255);
        paint.setColor(0xff888888);
        paint.setStrokeWidth(strokeWidth);

        bounds.set(0.0f + strokeWidth, 0.0f + strokeWidth,
                width - strokeWidth, height - strokeWidth);
        canvas.drawRoundRect(bounds, cornerX, cornerY, paint);

        // Scales the tick color's own alpha by the fraction and keeps its RGB bits. For example, a
        // fraction of 0.5 on alpha 255 gives round(127.5) = 128.
        int newTickColor = Math.round(alpha * (tickColor >>> 24));
        paint.setColor((newTickColor << 24) | (tickColor & 0x00ffffff));
        paint.setStrokeWidth(tickStrokeWidth);
        // The mark starts at the left inset at mid-height, goes down to a quarter-height past the
        // inset at three-quarter height, then rises to the right inset at quarter height. A
        // 40-pixel height gives y values 20, 30 and 10.
        tickPath.moveTo(tickInset, height >> 1);
        tickPath.lineTo((height >> 2) + tickInset, (height >> 1) + (height >> 2));
        tickPath.lineTo(width - tickInset, height >> 2);
        canvas.drawPath(tickPath, paint);
        // The path is a field reused on every frame, so it is cleared after drawing; otherwise the
        // next frame would append to the old segments.
        tickPath.reset();
    }

    @Override
    public void setAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        this.alpha = alpha;
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
