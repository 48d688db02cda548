package com.renretor.bubbles;

/**
 * Ready listener of the call bubble (shrunk name): z() runs once the bubble service is connected.
 */
public interface c {
    void z();
}
