package com.renretor.bubbles;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renretor.bubbles.subviews.CallBubbleLayout;

/**
 * Holds the floating call bubbles as overlay windows, driven through IBubblesService. A bubble
 * dropped on the trash action is removed. All window work runs on the main thread.
 */
public class BubblesService extends Service {
    private static final String TAG = "BubblesService";

    private final SparseArray<BubbleLayout> bubbles = new SparseArray<BubbleLayout>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private BubbleTrashLayout trash;
    private BubbleOverlapManager overlapManager;
    private int bubbleState = -1;

    private final IBubblesService.Stub binder = new IBubblesService.Stub() {
        @Override
        public void addBubble(final BubbleLayoutParam param, final IBubbleClickListener click,
                              final IBubbleMoveListener move, final int x, final int y) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    addBubbleView(param, click, move, x, y);
                }
            });
        }

        @Override
        public void setBubbleState(final int state) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    applyState(state);
                }
            });
        }

        @Override
        public void removeBubble(final int id) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    removeBubbleView(id);
                }
            });
        }

        @Override
        public void showBubble(final int id) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    setVisible(id, View.VISIBLE);
                }
            });
        }

        @Override
        public void hideBubble(final int id) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    setVisible(id, View.GONE);
                }
            });
        }

        @Override
        public boolean isBound() {
            return true;
        }

        @Override
        public void removeAllBubbles() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    while (bubbles.size() > 0) {
                        removeBubbleView(bubbles.keyAt(0));
                    }
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        trash = new BubbleTrashLayout(this);
        trash.setVisibility(View.GONE);
        // The trash takes the bottom of the screen in its own window; it shows while a bubble is
        // dragged and lets touches through.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams trashParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        trashParams.gravity = Gravity.BOTTOM;
        try {
            windowManager.addView(trash, trashParams);
        } catch (RuntimeException e) {
            // no overlay permission: bubbles can't be added either
            Log.w(TAG, "adding the trash failed", e);
        }
        overlapManager = new BubbleOverlapManager.Builder(this)
                .setTrashLayout(trash)
                .setWindowManager(windowManager)
                .build();
    }

    @Override
    public void onDestroy() {
        if (trash.getWindowToken() != null) {
            windowManager.removeView(trash);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        while (bubbles.size() > 0) {
            removeBubbleView(bubbles.keyAt(0));
        }
        return super.onUnbind(intent);
    }

    /** A bubble was dropped on the trash action: it goes away. */
    void onBubbleActionFired(int bubbleId) {
        removeBubbleView(bubbleId);
    }

    private void addBubbleView(BubbleLayoutParam param, IBubbleClickListener click,
                               IBubbleMoveListener move, int x, int y) {
        if (param == null || bubbles.get(param.bubbleId) != null) {
            return;
        }
        CallBubbleLayout bubble = CallBubbleLayoutFactory.create(this);
        bubble.setBubbleLayoutParam(param);
        bubble.setListeners(click, move);
        bubble.setOverlapManager(overlapManager);
        bubble.getViewParams().x = x;
        bubble.getViewParams().y = y;
        try {
            windowManager.addView(bubble, bubble.getViewParams());
            bubbles.put(param.bubbleId, bubble);
            if (bubbleState >= 0) {
                bubble.setCallText(bubbleState);
            }
        } catch (RuntimeException e) {
            // no overlay permission, or the window could not be added
            Log.w(TAG, "addBubble failed", e);
        }
    }

    private void removeBubbleView(int id) {
        BubbleLayout bubble = bubbles.get(id);
        if (bubble == null) {
            return;
        }
        bubbles.remove(id);
        try {
            windowManager.removeView(bubble);
        } catch (RuntimeException e) {
            Log.w(TAG, "removeBubble failed", e);
        }
    }

    private void setVisible(int id, int visibility) {
        BubbleLayout bubble = bubbles.get(id);
        if (bubble != null) {
            bubble.setVisibility(visibility);
        }
    }

    private void applyState(int state) {
        bubbleState = state;
        for (int i = 0; i < bubbles.size(); i++) {
            BubbleLayout bubble = bubbles.valueAt(i);
            if (bubble instanceof CallBubbleLayout) {
                ((CallBubbleLayout) bubble).setCallText(state);
            }
        }
    }
}
