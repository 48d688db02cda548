package com.renretor.bubbles;

/**
 * Move listener of the call bubble: onMoved(x, y) gets the bubble's new position.
 */
public abstract class BubbleMoveListener extends IBubbleMoveListener.Stub {

    public abstract void onMoved(int x, int y);

    @Override
    public void onBubbleMoved(int bubbleId, int x, int y) {
        onMoved(x, y);
    }
}
