package com.lorlator.mobile.audio;

/**
 * Version of the audio engine, sent when asking for engine library updates.
 */
public class AudioSdkInfo {
    private static final int VERSION = 1;

    public static int getVersion() {
        return VERSION;
    }
}
