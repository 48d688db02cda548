/*
 * Tracks a dragged bubble against the trash layout's action area and turns that into view updates
 * and listener events. Builder, constructed with a BubblesService, stores weak references to that
 * service and to the trash layout, plus the window manager, in one shared instance. Every Builder
 * returns that same object and overwrites these fields. onLayoutMoved runs on each move: it shows
 * the trash, snaps the bubble onto an overlapped action, and tracks entry and exit through the
 * overlapping flag. handleRelease then fires the action if the bubble is over one and hides the
 * trash.
 */
package com.renretor.bubbles;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class BubbleOverlapManager {
    /**
     * Single shared instance, created lazily by getInstance without locking.
     */
    private static BubbleOverlapManager instance;
    private ArrayList<OverlapListener> listeners = new ArrayList<>();
    /**
     * Last action id the trash reported as overlapped; -1 until the first overlap. It is never set
     * back to -1 here, so returning to the same action after leaving it does not count as a change
     * of id.
     */
    private int lastActionId = -1;
    /**
     * True between an enter notification and the matching exit, so each of the two fires once per
     * overlap.
     */
    private boolean overlapping = false;
    private WeakReference<BubblesService> serviceRef;
    private WeakReference<BubbleTrashLayout> trashRef;
    private WindowManager windowManager;

    public interface OverlapListener {
        void onOverlapEntered(int i, BubbleLayout bubbleLayout);

        void onOverlapExited(BubbleLayout bubbleLayout);
    }

    private BubbleOverlapManager() {
    }

    private static BubbleOverlapManager getInstance() {
        if (instance == null) {
            instance = new BubbleOverlapManager();
        }
        return instance;
    }

    /**
     * Example: the bubble moves onto action 2 while overlapping is false, so lastActionId becomes
     * 2, notifyOverlapExited does nothing, and listeners get onOverlapEntered(2). Moving straight
     * onto action 3 first clears overlapping with an exit, then sends onOverlapEntered(3). The two
     * int arguments are not read.
     */
    public void onLayoutMoved(BubbleLayout bubbleLayout, int i, int i2) {
        if (!(this.trashRef == null || this.trashRef.get() == null)) {
            this.trashRef.get().setVisibility(View.VISIBLE);
            // -1 means the bubble is over no action.
            int actionId = this.trashRef.get().getOverlappedAction(bubbleLayout);
            if (actionId != -1) {
                Log.i("bubble", "Overlapped action: " + actionId);
                this.trashRef.get().showOverlappedState();
                // Runs on every move while overlapped, so the bubble stays pinned to the action's
                // center as the finger keeps moving.
                snapToAction(bubbleLayout, actionId);
                if (this.lastActionId != actionId) {
                    this.lastActionId = actionId;
                    notifyOverlapExited(bubbleLayout);
                }
                if (!this.overlapping) {
                    this.overlapping = true;
                    if (this.listeners != null) {
                        Iterator<OverlapListener> it = this.listeners.iterator();
                        while (it.hasNext()) {
                            it.next().onOverlapEntered(actionId, bubbleLayout);
                        }
                    }
                }
            } else {
                this.trashRef.get().showIdleState();
                notifyOverlapExited(bubbleLayout);
            }
        }
    }

    private void notifyOverlapExited(BubbleLayout bubbleLayout) {
        if (this.overlapping) {
            this.overlapping = false;
            if (this.listeners != null) {
                Iterator<OverlapListener> it = this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onOverlapExited(bubbleLayout);
                }
            }
        }
    }

    // Centers the bubble on the action view it overlaps.
    private void snapToAction(BubbleLayout bubbleLayout, int i) {
        if (!(this.trashRef.get() == null)) {
            BubbleActionView actionView = this.trashRef.get().getActionView();
            // Example: an action view at x 100 that is 60 wide gives centerX 130, so a bubble 40
            // wide gets x 110.
            int centerX = actionView.getViewX(actionView) + (actionView.getMeasuredWidth() / 2);
            int centerY = actionView.getViewY(actionView) + (actionView.getMeasuredHeight() / 2);
            bubbleLayout.getViewParams().x = centerX - (bubbleLayout.getMeasuredWidth() / 2);
            bubbleLayout.getViewParams().y = centerY - (bubbleLayout.getMeasuredHeight() / 2);
            // Needs windowManager to have been set through Builder; the changed params take effect
            // on screen only through this call.
            this.windowManager.updateViewLayout(bubbleLayout, bubbleLayout.getViewParams());
        }
    }

    /**
     * Returns true only when the release happens over an action, and the trash is hidden in either
     * case. With no trash set, it returns false and touches nothing.
     */
    public boolean handleRelease(BubbleLayout bubbleLayout) {
        if (this.trashRef == null || this.trashRef.get() == null) {
            return false;
        }
        boolean fired = false;
        if (this.trashRef.get().getOverlappedAction(bubbleLayout) != -1) {
            bubbleLayout.setFiredAction(this.trashRef.get().getActionView().getId());
            if (this.serviceRef.get() != null) {
                this.serviceRef.get().onBubbleActionFired(bubbleLayout.getBubbleLayoutParam().bubbleId);
            }
            fired = true;
        }
        this.trashRef.get().setVisibility(View.GONE);
        return fired;
    }

    public static class Builder {
        /**
         * Fetches the shared instance, so each Builder edits and returns the same manager.
         */
        private BubbleOverlapManager manager = BubbleOverlapManager.getInstance();

        public Builder(BubblesService bubblesService) {
            this.manager.serviceRef = new WeakReference<>(bubblesService);
        }

        public Builder setTrashLayout(BubbleTrashLayout bubbleTrashLayout) {
            this.manager.trashRef = new WeakReference<>(bubbleTrashLayout);
            return this;
        }

        public Builder setWindowManager(WindowManager windowManager) {
            this.manager.windowManager = windowManager;
            return this;
        }

        public BubbleOverlapManager build() {
            return this.manager;
        }
    }
}
