/*
 * Turns a horizontal ProgressBar into a looping animation: primary and secondary progress each run
 * from 0 to 1000 again and again, the secondary decelerating and the primary accelerating, over a
 * duration read from a styled attribute. Colors from styled attributes replace the background,
 * progress and secondary layers of the progress drawable. The loop starts at the end of
 * construction and on attach, and is cancelled on detach. setIndeterminate ignores its argument
 * and only starts a new loop when none is running.
 */
package com.cmcm.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import net.call2me.R;

public class MaterialProgressBar extends ProgressBar {

  private Animator animator;
  private int duration;

  public MaterialProgressBar(Context context) {
    this(context, null, -1);
  }

  public MaterialProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  @SuppressWarnings("deprecation")
  public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Drops any animator that already exists, so the loop started at the end of this constructor
    // is built with the duration read below.
    if (animator != null) {
      animator.cancel();
    }
    animator = null;
    int color = 0;
    int secondaryColor = 0;
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.MaterialProgressBar, defStyleAttr, 0);
    try {
      color = typedArray.getColor(2, 0);
      secondaryColor = typedArray.getColor(0, 0);
      duration = typedArray.getInteger(3,
          context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    } finally {
      typedArray.recycle();
    }

    setProgressDrawable(
        context.getResources().getDrawable(android.R.drawable.progress_horizontal));
    applyColors(color, secondaryColor);
    // Matches the animators' end value of 1000, so each cycle fills the whole bar.
    setMax(1000);
    // The base class is set to determinate so the progress drawable is drawn rather than an
    // indeterminate one; the override is then called to start the loop.
    super.setIndeterminate(false);
    setIndeterminate(true);
  }

  private void applyColors(@ColorInt int color, @ColorInt int secondaryColor) {
    LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
    if (layerDrawable != null) {
      // Mutating first keeps these layer changes from reaching other users of the same system
      // drawable.
      layerDrawable.mutate();
      layerDrawable.setDrawableByLayerId(android.R.id.background, createShapeDrawable(color));
      layerDrawable.setDrawableByLayerId(android.R.id.progress, createClipLayer(color));
      layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress,
          createClipLayer(secondaryColor));
    }
  }

  private Drawable createClipLayer(@ColorInt int color) {
    ShapeDrawable shapeDrawable = createShapeDrawable(color);
    // The clip layer shows part of the shape from the start edge in proportion to its level, which
    // the progress bar sets from the progress value.
    return new ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
  }

  private ShapeDrawable createShapeDrawable(@ColorInt int color) {
    ShapeDrawable shapeDrawable = new ShapeDrawable();
    fillShape(shapeDrawable, color);
    return shapeDrawable;
  }

  private void fillShape(ShapeDrawable shapeDrawable, int color) {
    Paint paint = shapeDrawable.getPaint();
    paint.setColor(color);
  }

  @Override public synchronized void setIndeterminate(boolean indeterminate) {
    if (!isLoopRunning()) {
      animator = createAnimator();
      animator.setTarget(this);
      animator.start();
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    setIndeterminate(true);
  }

  @Override protected void onDetachedFromWindow() {
    if (animator != null) {
      animator.cancel();
    }
    super.onDetachedFromWindow();
  }

  private boolean isLoopRunning() {
    return animator != null && animator.isStarted();
  }

  private Animator createAnimator() {
    AnimatorSet animation = new AnimatorSet();
    animation.playTogether(
        createProgressAnimator("secondaryProgress", new DecelerateInterpolator()),
        createProgressAnimator("progress", new AccelerateInterpolator()));
    animation.setDuration(duration);
    return animation;
  }

  @NonNull private ObjectAnimator createProgressAnimator(String propertyName,
      Interpolator interpolator) {
    // ofInt drives the setter named by propertyName; for example, with a 400 ms duration the value
    // sweeps from 0 to 1000 every 400 ms and restarts.
    ObjectAnimator animator = ObjectAnimator.ofInt(this, propertyName, 0, 1000);
    animator.setInterpolator(interpolator);
    animator.setDuration(duration);
    animator.setRepeatMode(ObjectAnimator.RESTART);
    animator.setRepeatCount(ObjectAnimator.INFINITE);
    return animator;
  }
}
