package com.yy.sdk.protocol;

/**
 * Reads the parts of a packed client version ("uVersion"): the client kind in the low nibble
 * and the network type in the next one.
 */
public final class UVersionUtils {

    private UVersionUtils() {
    }

    public static int getKind(int uVersion) {
        return uVersion & 0xF;
    }

    public static int getNetType(int uVersion) {
        return (uVersion >> 4) & 0xF;
    }
}
