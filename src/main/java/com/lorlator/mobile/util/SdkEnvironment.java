package com.lorlator.mobile.util;

/**
 * Settings the server hands the media engine. CONFIG holds the current ones; 0 means "not set,
 * use the device's own choice", and a set sign bit turns the hardware codec off.
 */
public class SdkEnvironment {

    public static class Config {
        public int videoDecodecConfig;
        public int videoEncodecConfig;
        public int avcColorFormat;
        public int hevcColorFormat;
        /** Whether the engine plays through a stereo player. */
        public boolean useStereoPlayer;
    }

    public static final Config CONFIG = new Config();
}
