/*
 * Draws colored circles that slide from start to end positions as one shared proportion goes from
 * 0 to 1. startAnimation drives that proportion with a ValueAnimator and redraws on each frame.
 * Each circle turns the proportion into its own 0–1 progress through its CircleTiming window and
 * interpolator, then moves linearly between its coordinates, which are converted from dp to pixels
 * once. The view stays invisible through the start delay.
 */
package com.yy.iheima.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.yy.iheima.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnimColorView extends View {
    private List<ColorCircle> circles = new ArrayList<ColorCircle>();
    /**
     * Starts at 1, so before any animation every circle is drawn at its end position.
     */
    private float proportion = 1f;
    private Paint paint;

    private int dpToPx(float dp) {
        return DisplayUtil.dpToPx(getContext(), dp);
    }

    public AnimColorView(Context context) {
        this(context, null);
    }

    public AnimColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCircles();
    }
    private void initCircles() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Arguments in order: color, then radius and start and end x/y in dp, then timing (start,
        // duration). For example, this circle moves while the proportion runs from 0.4 to 0.8.
        circles.add(new ColorCircle(0xFF3CF9FF, 150f, -50f, -200f, 42f, -48f, new CircleTiming(0.4f, 0.4f, new AccelerateDecelerateInterpolator())));
        circles.add(new ColorCircle(0xFF83D851, 19f, -70f, -50f, 80f, 146f, new CircleTiming(0f, 0.6f, new DecelerateInterpolator())));
        circles.add(new ColorCircle(0xFFFFC720, 130f, 400f, -300f, 382f, 56f, new CircleTiming(0.2f, 0.6f, new DecelerateInterpolator())));
        circles.add(new ColorCircle(0xFFFF5D86, 36f, -10f, -100f, 0f, 112f, new CircleTiming(0.5f, 0.5f, new DecelerateInterpolator())));

        // A null timing becomes CircleTiming(0, 1, null), which is linear over the whole run. This
        // circle is drawn as a ring with a 51dp stroke.
        circles.add(new ColorCircle(0xFF6089FF, 76f, 230f, -290f, 215f, -20f, null, true, 51f));
    }

    public void setPorportion (float porportion) {
        this.proportion = porportion;
        this.invalidate();
    }
    public void startAnimation (int duration, int delay) {
        // Hidden until onAnimationStart fires, which happens after the start delay, so the circles
        // do not flash at their end positions.
        setVisibility(View.INVISIBLE);

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        va.setStartDelay(delay);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				 // ofFloat(0f, 1f) supplies Float values, so this cast holds.
				 float value = (Float) animation.getAnimatedValue();
		         setPorportion(value);
			}});
        va.addListener(new AnimatorListenerAdapter(){
        	@Override
            public void onAnimationStart(Animator animator) {
                setVisibility(View.VISIBLE);
            }

        });

        va.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < circles.size(); ++i) {
            ColorCircle circle = circles.get(i);
            paint.setColor(circle.color);
            // The paint is shared by all circles, so the style is set again for each one.
            if (circle.stroke) {
              paint.setStrokeWidth(circle.strokeWidth);
              paint.setStyle(Paint.Style.STROKE);
            } else {
              paint.setStyle(Paint.Style.FILL);
            }
            canvas.drawCircle(circle.xAt(proportion), circle.yAt(proportion), circle.radius, paint);
        }

        // reset clears the color, style and stroke width left by the last circle. Anti-aliasing is
        // turned back on for the next draw.
        paint.reset();
        paint.setAntiAlias(true);
    }

    class ColorCircle {
        /**
         * Sizes and positions are stored as whole pixels returned by dpToPx.
         */
        int color, radius, startX, startY, endX, endY;
        boolean stroke;
        float strokeWidth;
        CircleTiming timing;

        public ColorCircle(int color, float radius, float startX, float startY, float endX, float endY, CircleTiming timing) {
            this(color, radius, startX, startY, endX, endY, timing, false, 0);
        }
        public ColorCircle(int color, float radius, float startX, float startY, float endX, float endY, CircleTiming timing, boolean stroke, float strokeWidth) {
            this.color = color;
            this.stroke = stroke;
            // This runs from initCircles inside the view's constructor, after super, so getContext
            // is already available for conversion.
            this.strokeWidth = AnimColorView.this.dpToPx(strokeWidth);
            this.radius = AnimColorView.this.dpToPx(radius);
            this.startX = AnimColorView.this.dpToPx(startX);
            this.startY = AnimColorView.this.dpToPx(startY);
            this.endX = AnimColorView.this.dpToPx(endX);
            this.endY = AnimColorView.this.dpToPx(endY);
            if (null == timing) {
                this.timing = new CircleTiming(0, 1, null);
            } else {
                this.timing = timing;
            }
        }

        public float xAt (float state) {
            // Linear blend between start and end. For example, start -50dp, end 42dp and progress
            // 0.5 give -4dp, in pixels.
            return startX + (float)(endX - startX) * timing.progressAt(state);
        }

        public float yAt (float state) {
            return startY + (float)(endY - startY) * timing.progressAt(state);
        }
    }

    class CircleTiming {
        float start = 0, duration = 1;
        Interpolator interpolator;
        public CircleTiming(float start, float duration, Interpolator interpolator) {
            this.start = start;
            this.duration = duration;
            this.interpolator = interpolator;
        }
        /**
         * Maps the overall proportion into this circle's window. With start 0.2 and duration 0.6,
         * a current of 0.5 gives (0.5 - 0.2) / 0.6 = 0.5 before interpolation, 0.1 gives 0 and 0.9
         * gives 1. A zero duration reaches the second branch as soon as current passes start, so
         * it never divides by zero.
         */
        public  float progressAt (float current) {
            float progress = 0;
            if (current <= start) {
                progress = 0f;
            } else if (start + duration <= current) {
                progress = 1f;
            } else {
                progress = (current - start) / duration;
                if (interpolator != null) {
                    progress = interpolator.getInterpolation(progress);
                }
            }
            return progress;
        }
    }
}
