package com.lorlator.mobile.mediasdk;

import android.content.Context;

/**
 * Callbacks of the audio engine and the loading of its native libraries.
 */
public class MediaCallbacks {

    /** Connection state changes of the media link. */
    public interface MediaReadyListener extends YYMedia.OnMediaStatusListener {
    }

    /**
     * Loads the engine's native libraries. This build carries none, so it fails the way a missing
     * library does.
     */
    public static void loadNativeLibraries(Context context) {
        throw new UnsatisfiedLinkError("media engine native libraries are not part of this build");
    }
}
