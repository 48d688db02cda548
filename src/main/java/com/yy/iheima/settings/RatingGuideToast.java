/*
 * Opens this app's store page. When the Play Store app accepts the intent, it also shows a
 * full-screen animated toast 1.2 seconds later. openRating tries the explicit Play Store component
 * first and falls back to the web page; both launches go through startIntentSafely, which turns
 * any exception into false. show attaches the inflated view and displays it, and on API 11 and
 * above it runs a ValueAnimator that fades, scales and lifts the container. cancel stops that
 * animator before it dismisses the toast.
 */
package com.yy.iheima.settings;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.yy.iheima.R;
import com.yy.sdk.util.SdkLog;

public class RatingGuideToast extends Toast {

    private final View view;
    /**
     * The layout must contain R.id.container, because startAnimation dereferences this view on
     * every frame.
     */
    private final ViewGroup container;
    private final Context context;

    /**
     * Null until startAnimation runs, and null again after cancel; it is kept so that cancel or a
     * repeated start can stop the previous run.
     */
    private ValueAnimator animator;
    /**
     * Shapes only the upward travel; the animator's own time interpolator is linear, so the fade
     * and scale phases track elapsed time directly.
     */
    Interpolator interpolator;

    /**
     * The delayed toast appears only on the market path. Example: if the Play Store activity is
     * absent, startActivity throws, openInMarket returns false and the play.google.com URL opens
     * with no toast.
     */
    public static void openRating(Context context, String packageName) {
        if (openInMarket(context, packageName)) {
            showDelayed(context);
        } else {
            openInBrowser(context, packageName);
        }
    }

    public static boolean openInMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With an explicit component, startActivity throws instead of resolving another handler
        // when that activity is missing, and that exception is what triggers the fallback.
        intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (startIntentSafely(context, intent)) {
            return true;
        }
        return false;
    }

    /**
     * getPackageInfo throws when the package is absent and the empty catch absorbs it, so a
     * missing package or a null context both return false.
     */
    public static boolean isMarketInstalled(Context context) {
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo("com.android.vending", 0) != null;
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller must be on a thread that
     * has one; the toast itself is built inside the runnable.
     */
    private static void showDelayed(final Context context) {
        if (context != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Drops the toast if the launching activity is finishing by the time the delay
                    // ends; non-Activity contexts always get it.
                    if (context instanceof Activity) {
                        Activity act = (Activity) context;
                        if (act.isFinishing()) {
                            return;
                        }
                    }
                    final RatingGuideToast toast = new RatingGuideToast(context);
                    toast.show();
                }
            }, 1200);
        }
    }

    /**
     * The boolean from startIntentSafely is ignored here, so if no handler exists nothing is
     * shown; the catch only logs.
     */
    private static void openInBrowser(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntentSafely(context, intent);
        } catch (Exception e) {
            SdkLog.error("RatingGuideActivity", e + "");
        }
    }

    public static boolean startIntentSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public RatingGuideToast(Context context) {
        super(context);

        this.context = context;

        // Inflating with a null parent ignores the root's XML layout params; Gravity.FILL below
        // sizes the toast window instead.
        view = LayoutInflater.from(context).inflate(R.layout.toast_rating_guide, null);

        container = (ViewGroup) view.findViewById(R.id.container);

        interpolator = new AccelerateDecelerateInterpolator();

        setGravity(Gravity.FILL, 0, 0);

        setDuration(Toast.LENGTH_LONG);
    }

    /**
     * show calls this before super.show, since Toast.show needs a view to be set.
     */
    public void attachView() {
        super.setView(view);
    }

    @Override
    public void show() {
        attachView();
        super.show();

        // The property setters used by the animation exist only from Honeycomb on, so older
        // devices get a static toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            startAnimation();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
        super.cancel();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startAnimation() {
        // delta below reduces to vh / 2 because the two vh / 4 terms cancel; on a 1920-pixel
        // display the container rises 960 pixels.
        int vh = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        // 上移距离
        final int delta = vh / 2 + vh / 4 - vh / 4;
        // Without this, two animators would write the same container properties.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // v runs linearly from 0 to 1 in each pass. In the first quarter, alpha goes 0 to
                // 1 and scale goes 1.5 to 1. In the last quarter, alpha falls back to 0. In
                // between, the container is opaque at scale 1.
                float v = (Float) animation.getAnimatedValue();
                float a = 1f;
                float s = 1f;
                if (v <= 0.25f) {
                    a = 4f * v;
                    s = 1.5f - 0.5f * (4f * v);
                } else if (v >= 0.75f) {
                    a = (1 - v) * 4f;
                }
                // Travel starts after the first quarter: (v - 0.25) / 0.75 maps 0.25..1 onto 0..1,
                // and max keeps it at 0 before that. Example: v = 0.625 gives 0.5, which the
                // interpolator maps to 0.5, so gap = 480 when delta is 960.
                int gap = (int) (delta
                        * interpolator.getInterpolation(Math.max(v - 0.25f, 0) / 0.75f));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    container.setAlpha(a);
                    container.setScaleX(s);
                    container.setScaleY(s);
                    container.setTranslationY(-gap);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator.cancel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 1500 ms per pass, with repeat count 1 and RESTART, plays the sequence twice (about 3
        // seconds), snapping back to the start between passes.
        animator.setDuration(1500);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
