/*
 * Draws a star of rays from the view centre and animates it as a burst. `startBurst` first moves
 * the outer end (`sparkY`) from mid-height to the top, which grows each ray outward. It then moves
 * the inner end (`burstY`) up to the top, shrinking the ray to its tip, while the view scales to
 * 1.3. Finally the view fades out over 200 ms. `onDraw` paints nothing until `animating` becomes
 * true, so the view stays blank until its first start.
 */
package com.cmcm.adredenvelope;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.call2me.R;

public class FireworksView extends View {
    // 线条数
	private int rayCount = 6;
	// 开始转动的方向 1为逆时针，2为顺时针
    private int rotationMode = 1;
    /**
     * 线条粗细 默认6
     */
	private int strokeWidth = 6;
    /**
     * 线条动画持续时间 默认400毫秒
     */
	private int animDuration = 400;

    /**
     * 图层高度
     */
	private int viewHeight;
    /**
     * 图层宽度
     */
	private int viewWidth;
    /**
     * 焦点Y坐标
     */
	private int sparkY;
    /**
     * 放射焦点Y坐标
     */
	private int burstY;

	private Paint paint;
	/**
	 * Set by `startBurst`. Nothing in this class clears it, so the view keeps drawing after its
	 * first burst.
	 */
	boolean animating = false;
	private int lineStartX;
	private int lineStartY;
	private int lineEndX;
	private int lineEndY;

	public FireworksView(Context context) {
		this(context, null);
	}

	public FireworksView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FireworksView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        // Attributes are read by index 0 to 3. Since every constructor chains here, the field
        // initializers above are always overwritten. `rotationMode` defaults to 0 here, which
        // means no starting rotation, not the 1 of its initializer.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FireworksView);
        strokeWidth = attributes.getInt(0, 6);
        animDuration = attributes.getInt(1, 400);
        rayCount = attributes.getInt(2, 6);
        rotationMode = attributes.getInt(3, 0);
        attributes.recycle();
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.parseColor("#FFFF6F6F"));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Before any animation, the rays would span from the centre (`burstY`) to the top edge
        // (`sparkY`).
        sparkY = 0;
        burstY = viewHeight >> 1;
    }

	public void startAfterDelay(int delay) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startBurst();
			}
		}, delay);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (animating) {
			super.onDraw(canvas);
			
			// Mode 1 turns the star by -150 degrees and mode 2 by 30; any other value leaves it
			// unrotated.
			if (rotationMode == 1) {
				canvas.rotate(-150, viewWidth / 2, viewHeight / 2);
			} else if (rotationMode == 2) {
				canvas.rotate(30, viewWidth / 2, viewHeight / 2);
			}
			// The save comes after the mode rotation, so `restore` undoes only the per-ray turns.
			canvas.save();

			// Six rays at 60 degrees apart close the full circle; other counts overlap or leave a
			// gap.
			for (int i = 0; i < rayCount; i++) {
				drawRay(canvas);
				canvas.rotate(60, viewWidth / 2, viewHeight / 2);
			}
			canvas.restore();
		}
	}

	/**
	 * Each ray is a vertical line at the horizontal centre from `burstY` to `sparkY`, capped by
	 * circles of radius `strokeWidth/2`. With width 6 the radius is 3, and the outer cap is pushed
	 * down by 6>>2 = 1.
	 */
	private void drawRay(Canvas canvas) {
		lineStartX = viewWidth >> 1;
		lineStartY = burstY;

		lineEndX = viewWidth >> 1;
		lineEndY = sparkY;
		canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);

		canvas.drawCircle(lineStartX, lineStartY, strokeWidth >> 1, paint);
		canvas.drawCircle(lineEndX, lineEndY + (strokeWidth >> 2), strokeWidth >> 1, paint);
	}

	private void startBurst() {
		animating = true;

		// For height 200 the spark moves from 100 to 0. Once it reaches 8 or less, `burstY` jumps
		// to 85 so the inner end detaches from the centre.
		ValueAnimator animator1 = ValueAnimator.ofInt(viewHeight >> 1, 0);
		animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				sparkY = (Integer) animation.getAnimatedValue();
				invalidate();
				if (sparkY <= 8) {
					burstY = (viewHeight >> 1) - 15;
				}
			}
		});
		animator1.setDuration(animDuration);

		// For height 200 this runs from 83 to 0, starting 2 px above the 85 set by the first
		// animator.
		ValueAnimator animator2 = ValueAnimator.ofInt((viewHeight >> 1) - 17, 0);
		animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				burstY = (Integer) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator2.setDuration(animDuration);

		ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.3f);
		animator3.setDuration(animDuration);
		ObjectAnimator animator4 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.3f);
		animator4.setDuration(animDuration);
		ObjectAnimator animator5 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
		// The fade uses a fixed 200 ms regardless of `animDuration`.
		animator5.setDuration(200);

		AnimatorSet animatorSet = new AnimatorSet();
		// The `with` calls bind the scales to `animator2`. With the default 400 ms the timeline
		// is: spark 0 to 400, inner end and scale 400 to 800, fade 800 to 1000.
		animatorSet.play(animator2).after(animator1).with(animator3).with(animator4);
		animatorSet.play(animator5).after(animator2);
		animatorSet.start();
	}
}
