/*
 * Shows a view as a toast-type window added directly through WindowManager, and keeps a static
 * queue so that one toast is on screen at a time. show enqueues the instance and starts a dispatch
 * loop on the static Handler if none is running. Each dispatch attaches the head's view. After the
 * head's duration, the view is removed, the head is dequeued and the next dispatch runs. The loop
 * ends, and activeCount returns to 0, when it finds the queue empty.
 */
package com.cmcm.ad.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class WindowToast implements ToastDelegate {
    /**
     * Bound to the Looper of the thread that first initializes this class; all attach, detach and
     * dispatch work runs on that thread.
     */
    private static Handler handler = new Handler();
    private static BlockingQueue<WindowToast> pending = new LinkedBlockingQueue();
    /**
     * Works as a running flag for the dispatch loop: 1 while a loop is scheduled, 0 when idle.
     */
    protected static AtomicInteger activeCount = new AtomicInteger(0);
    private static final Runnable dispatchRunnable = new Runnable() {
        public void run() {
            WindowToast.dispatchNext();
        }
    };
    private Context context;
    private long duration;
    private WindowManager.LayoutParams layoutParams;
    private final Runnable showRunnable = new Runnable() {
        public void run() {
            WindowToast.this.attachView();
        }
    };
    private final Runnable hideRunnable = new Runnable() {
        public void run() {
            WindowToast.this.detachView();
        }
    };
    private View view;
    private WindowManager windowManager;

    public WindowToast(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            this.windowManager = (WindowManager) this.context.getSystemService("window");
            this.layoutParams = new WindowManager.LayoutParams();
            this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            this.layoutParams.format = PixelFormat.TRANSLUCENT;
            this.layoutParams.windowAnimations = 16973828;
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            this.layoutParams.setTitle("Toast");
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            this.layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
    }

    @Override
    @TargetApi(17)
    public ToastDelegate setGravity(int gravity, int xOffset, int yOffset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Turns START and END into LEFT or RIGHT using the view's layout direction, so on API
            // 17 and later a view must be set before this call.
            gravity = Gravity.getAbsoluteGravity(gravity, this.view.getContext().getResources().getConfiguration().getLayoutDirection());
        }
        this.layoutParams.gravity = gravity;
        // Example: FILL_HORIZONTAL sets horizontalWeight to 1 so the window spans the full width;
        // FILL_VERTICAL does the same for height.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            this.layoutParams.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            this.layoutParams.verticalWeight = 1.0f;
        }
        this.layoutParams.y = yOffset;
        this.layoutParams.x = xOffset;
        return this;
    }

    // 0 and 1 stand for the short and long toast durations; other values are milliseconds.
    @Override
    public ToastDelegate setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }
        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }

    @Override
    public ToastDelegate setView(View view) {
        this.view = view;
        return this;
    }

    public ToastDelegate setText(String text) {
        if (this.context != null) {
            // Borrows the platform toast's default view to get the standard toast look, then
            // writes the text into its message TextView.
            View view = Toast.makeText(this.context, text, Toast.LENGTH_SHORT).getView();
            if (view != null) {
                ((TextView) view.findViewById(android.R.id.message)).setText(text);
                setView(view);
            }
        }
        return this;
    }

    @Override
    public void show() {
        pending.offer(this);
        // Starts a loop only when none is running; otherwise the running loop reaches this toast
        // in queue order.
        if (activeCount.get() == 0) {
            activeCount.incrementAndGet();
            handler.post(dispatchRunnable);
        }
    }

    private void attachView() {
        if (this.view != null && this.windowManager != null) {
            // A view that is already attached is removed first, because addView fails for a view
            // that still has a parent.
            if (this.view.getParent() != null) {
                this.windowManager.removeView(this.view);
            }
            this.windowManager.addView(this.view, this.layoutParams);
        }
    }

    private void detachView() {
        if (this.view != null && this.windowManager != null) {
            if (this.view.getParent() != null) {
                this.windowManager.removeView(this.view);
            }
            // After this, the instance needs setView or setText again before it can be shown a
            // second time.
            this.view = null;
        }
        // This is the only place the head leaves the queue, after its time is up, with or without
        // a view shown. dispatchNext only peeks and does not remove.
        pending.poll();
    }

    // Shows the toast at the head of the queue, then schedules its removal and the next dispatch.
    private static void dispatchNext() {
        WindowToast windowToast = pending.peek();
        if (windowToast == null) {
            activeCount.decrementAndGet();
            return;
        }
        handler.post(windowToast.showRunnable);
        // Example: with a duration of 3500, the hide and the next dispatch are both due at 3500
        // ms. The hide is posted first and runs first, so the next peek finds the following toast.
        handler.postDelayed(windowToast.hideRunnable, windowToast.duration);
        handler.postDelayed(dispatchRunnable, windowToast.duration);
    }
}
