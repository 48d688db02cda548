package com.renretor.bubbles;

/** A bubble was dragged to a new position on the screen. */
interface IBubbleMoveListener {
    void onBubbleMoved(int bubbleId, int x, int y);
}
