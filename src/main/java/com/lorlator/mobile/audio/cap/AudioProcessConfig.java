package com.lorlator.mobile.audio.cap;

/**
 * Switches of the engine's audio processing: echo control (AECM) and its routing mode, and
 * automatic gain control.
 */
public class AudioProcessConfig {
    private static boolean aecmEnabled;
    private static int aecmRoutingMode;
    private static boolean agcEnabled;

    public static void enableAecm(boolean enable) {
        aecmEnabled = enable;
    }

    public static void setAecmRoutingMode(int mode) {
        aecmRoutingMode = mode;
    }

    public static void enableAGC(boolean enable) {
        agcEnabled = enable;
    }
}
