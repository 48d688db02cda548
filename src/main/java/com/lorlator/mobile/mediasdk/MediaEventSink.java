package com.lorlator.mobile.mediasdk;

/**
 * Receives the media engine's events that MediaSdkController passes on: an event code and its
 * values. Returns whether the event was handled.
 */
public interface MediaEventSink {
    boolean onMediaEvent(int event, Object... values);
}
