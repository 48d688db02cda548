package com.renretor.bubbles;

/**
 * The bubble service is connected and takes calls.
 */
public interface ServiceReadyListener {
    void onServiceReady();
}
