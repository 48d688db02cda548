package com.renretor.bubbles;

/**
 * Click listener of the call bubble (shrunk name): z() runs when the bubble is tapped.
 */
public abstract class a extends IBubbleClickListener.Stub {

    public abstract void z();

    @Override
    public void onBubbleClick(int bubbleId) {
        z();
    }
}
