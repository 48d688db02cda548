package com.yy.sdk.util;

/** The SDK log under the short name some callers use; every line goes through {@link SdkLog}. */
public final class LogUtil {

    private LogUtil() {
    }

    public static int verbose(String tag, String msg) {
        return SdkLog.verbose(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return SdkLog.debug(tag, msg);
    }

    public static int info(String tag, String msg) {
        return SdkLog.info(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return SdkLog.warn(tag, msg);
    }

    public static int error(String tag, String msg) {
        return SdkLog.error(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return SdkLog.error(tag, msg, tr);
    }
}
