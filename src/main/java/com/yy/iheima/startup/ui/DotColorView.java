/*
 * Draws a horizontal row of five colored dots around the view's center, each bouncing upward in
 * turn. Attaching to a window starts an endless one-second animator that writes phase and forces a
 * redraw. onDraw then places each dot by getBounce. Detaching or stopAnimation cancels the
 * animator.
 */
package com.yy.iheima.startup.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yy.iheima.util.DisplayUtil;

public class DotColorView extends View {

    /**
     * Drawn left to right; the array length sets the number of dots.
     */
    final static int[] COLORS = new int[] { 0xFFBB61FF, 0xFF529EFF, 0xFF83D851, 0xFFFFC720,
            0xFFFF5D86 };

    private float radius, spacing, amplitude;
    /**
     * Multiplies the horizontal spacing only, not the radius or the bounce height.
     */
    private float scale = 1f;
    private float phase;
    private Paint paint;
    private ValueAnimator animator;

    public DotColorView(Context context) {
        this(context, null);
    }

    public DotColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Sizes are given in dp and converted to whole pixels through DisplayUtil.
        radius = dpToPx(5);
        spacing = dpToPx(17);
        amplitude = dpToPx(22);
    }

    public void stopAnimation() {
        // The null check lets this run more than once, including again from onDetachedFromWindow.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs phase through one cycle a second, over and over, until stopAnimation.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    private int dpToPx(float dp) {
        return DisplayUtil.dpToPx(getContext(), dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The canvas is moved to the center so dot positions below are relative offsets.
        float cx = getMeasuredWidth() / 2f;
        float cy = getHeight() * 0.5f;
        canvas.save();
        canvas.translate(cx, cy);
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            // COLORS.length / 2 is 2 by integer division, so dots sit at -2 to +2 spacings: dot 0
            // at -34dp. Negative y is upward, up to 22dp.
            canvas.drawCircle((i - COLORS.length / 2) * spacing * scale, -amplitude * getBounce(i),
                    radius, paint);
        }
        canvas.restore();
        // Resetting clears any state set on the paint, then antialiasing is turned back on for the
        // next frame.
        paint.reset();
        paint.setAntiAlias(true);
    }

    // Phase-shifted sine per dot, keeping only the upper half of the wave.
    private float getBounce(int index) {
        // Each dot lags the previous one by an eighth of a cycle. At phase 0.25, dot 0 gives
        // sin(pi/2) = 1, its highest point, while dot 2 gives sin(0) = 0.
        float ret = (float) Math.sin(phase * Math.PI * 2 - index * 0.25f * Math.PI);
        return ret < 0 ? 0 : ret;
    }

}
