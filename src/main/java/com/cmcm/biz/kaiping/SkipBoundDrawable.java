/*
 * Draws a filled rounded rectangle with a border that shrinks over a set duration, then calls a
 * skip listener when the border is gone. The setters must run before the drawable gets bounds,
 * because the first onBoundsChange builds the path with the current corner radius and starts the
 * animation. The animator counts from 0 to 1, progress is its complement, and draw() strokes only
 * that fraction of the path length from its start.
 */
package com.cmcm.biz.kaiping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.yy.sdk.util.LogUtil;

public class SkipBoundDrawable extends Drawable {
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Border width of 2 dp converted to pixels, e.g. 6 px at density 3.
     */
    private int strokeWidth;
    // remaining fraction of the countdown border, from 1 down to 0
    private float progress;

    private int cornerRadius;

    private long duration;

    private ValueAnimator animator;

    private RectF rect;
    private Path roundRectPath;

    /**
     * Measures roundRectPath so draw() can cut out its leading portion; segmentPath receives that
     * portion.
     */
    private PathMeasure pathMeasure;
    private Path segmentPath;

    private KaiPingAdView.OnSkipListener skipListener;

    public SkipBoundDrawable(Context context) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        pathMeasure = new PathMeasure();
        roundRectPath = new Path();
        segmentPath = new Path();

        rect = new RectF();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    public void setSkipListener(KaiPingAdView.OnSkipListener listener) {
        skipListener = listener;
    }

    /**
     * A zero duration means no animation and no skip call.
     */
    public void startAnimation() {
        if (duration == 0) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.f, 1.f);
        animator = valueAnimator;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An animated value of 0.25 gives progress 0.75, so three quarters of the border
                // remains.
                progress = 1.f - (Float)animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil.debug("SkipBoundDrawable", "skip animation end!");
                // Fires when the countdown completes; KaiPingAdHelper.onSkip then decides whether
                // the ad actually ends.
                if (skipListener != null) {
                    skipListener.onSkip();
                }
            }
        });
        valueAnimator.setDuration(duration).start();
        LogUtil.debug("SkipBoundDrawable", "skip animation start!");
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Insetting by half the stroke keeps the whole line inside the bounds: a 6 px stroke on
        // bounds 0,0,120,60 gives rect 3,3,117,57.
        float halfStrokeWidth = 0.5f * strokeWidth;
        rect.set(bounds.left + halfStrokeWidth,
                bounds.top + halfStrokeWidth,
                bounds.right - halfStrokeWidth,
                bounds.bottom - halfStrokeWidth);
        roundRectPath.reset();
        roundRectPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);

        // Passing true measures the contour as closed, so the length includes the final side.
        pathMeasure.setPath(roundRectPath, true);

        // Only the first bounds change starts the animator; later resizes just rebuild the path.
        if (animator == null) {
            startAnimation();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // For example, a path length of 400 px at progress 0.75 keeps 300 px of border. Before the
        // animation starts, progress is 0 and no border shows.
        float segmentLength = pathMeasure.getLength() * progress;
        segmentPath.reset();
        // A zero-length line keeps the destination path non-empty before the segment is appended.
        segmentPath.lineTo(0f, 0f);
        pathMeasure.getSegment(0f, segmentLength, segmentPath, true);
        // The fill is drawn first so the stroke sits on top of it.
        canvas.drawPath(roundRectPath, fillPaint);

        canvas.drawPath(segmentPath, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
