package com.renretor.bubbles;

/**
 * Click listener of the call bubble: onClick() runs when the bubble is tapped.
 */
public abstract class BubbleClickListener extends IBubbleClickListener.Stub {

    public abstract void onClick();

    @Override
    public void onBubbleClick(int bubbleId) {
        onClick();
    }
}
