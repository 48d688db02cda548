/*
 * Runs a looping hint animation over three views. A movable view slides in from an offset, then
 * either a check mark fades in (tick mode) or a switch thumb slides on (toggle mode) while the
 * moving view fades out. setViews must be called before start, because start builds the slide
 * animator bound to the view. Each finished cycle calls start again, which builds a fresh
 * AnimatorSet with the 800 ms delay, until cancel sets stopped. Only the target view that matches
 * the mode is touched, so the other may be left unset.
 */
package com.cmcm.xiaohao.notification.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.alterel.security.util.DimenUtils;

public class ToggleTickAnimator {
    private boolean stopped;
    private AnimatorSet animatorSet;
    /**
     * Fixed at construction. It picks the second animation and which target view is reset at the
     * start of each cycle.
     */
    private final boolean tickMode;
    private View view;
    private ToggleView toggleView;
    private TickView tickView;
    float startTranslationX;
    float startTranslationY;

    public ToggleTickAnimator(Context context, boolean tickMode) {
        this.tickMode = tickMode;
        // The slide starts 60 dp left of and 70 dp below the view's resting place.
        startTranslationX = DimenUtils.dp2px(context, -60);
        startTranslationY = DimenUtils.dp2px(context, 70);
    }

    public void setViews(View view, TickView tickView, ToggleView toggleView) {
        this.view = view;
        this.tickView = tickView;
        this.toggleView = toggleView;
    }

    public void start() {
        ValueAnimator slideInAnimator = createSlideInAnimator();
        ValueAnimator secondAnimator = tickMode ? createTickAnimator() : createToggleAnimator();

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(slideInAnimator, secondAnimator);
        animatorSet.setStartDelay(800);
        animatorSet.start();
    }

    public void cancel() {
        // This is set before end() so that the end listeners triggered by ending see it and skip
        // restarting the loop.
        stopped = true;
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    private ValueAnimator createSlideInAnimator() {
        PropertyValuesHolder translationXHolder = PropertyValuesHolder
                .ofFloat(View.TRANSLATION_X, startTranslationX, 0);
        PropertyValuesHolder translationYHolder = PropertyValuesHolder
                .ofFloat(View.TRANSLATION_Y, startTranslationY, 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, translationXHolder, translationYHolder);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationX(0);
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (tickMode) {
                    tickView.setAlpha(0);
                } else {
                    toggleView.reset();
                }
                view.setTranslationX(startTranslationX);
                view.setTranslationY(startTranslationY);
                view.setAlpha(1);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling snaps the view to its resting position, as a normal end does.
                onAnimationEnd(animation);
            }
        });
        animator.setDuration(1000);
        return animator;
    }

    private ValueAnimator createToggleAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With the AccelerateInterpolator the fraction grows slowly, then fast, so the
                // thumb movement and the fade speed up together.
                float coef = animation.getAnimatedFraction();
                toggleView.setCoef(coef);
                view.setAlpha(1 - coef);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Checks the switch so that onDraw uses the checked colors and draws the highlight
                // ring while coef grows.
                toggleView.turnOn();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Locking hides the highlight ring from the next draw on, leaving the switch shown
                // as on.
                toggleView.markPressed();
                view.setAlpha(0);
                if (!stopped) {
                    ToggleTickAnimator.this.start();
                }
            }
        });
        return animator;
    }

    private ValueAnimator createTickAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float coef = animation.getAnimatedFraction();
                tickView.setAlpha(coef);
                view.setAlpha(1 - coef);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tickView.setAlpha(1);
                view.setAlpha(0);
                if (!stopped) {
                    ToggleTickAnimator.this.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        });
        return animator;
    }
}
