package com.renretor.bubbles;

/**
 * Ready listener of the call bubble: onInitialized() runs once the bubble service is connected.
 */
public interface BubbleInitListener {
    void onInitialized();
}
