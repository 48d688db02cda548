package com.renretor.bubbles;

/**
 * Move listener of the call bubble (shrunk name): z(x, y) gets the bubble's new position.
 */
public abstract class b extends IBubbleMoveListener.Stub {

    public abstract void z(int x, int y);

    @Override
    public void onBubbleMoved(int bubbleId, int x, int y) {
        z(x, y);
    }
}
