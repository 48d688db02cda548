package com.lorlator.mobile.mediasdk;

/**
 * Listeners the native media engine calls back through YYMediaJniProxy.
 */
public class MediaListeners {

    /** A notification code from the engine, e.g. 901 when the media link is ready. */
    public interface MediaReadyListener {
        void onMediaNotify(int cmd);
    }
}
