package sg.bigo.sdk.network.log;

import sg.bigo.svcapi.log.LogHelper;

/** The network code's log: the same lines and levels as {@link LogHelper}. */
public final class NetLog {

    private NetLog() {
    }

    public static void verbose(String tag, String msg) {
        LogHelper.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogHelper.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogHelper.info2(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogHelper.warning(tag, msg);
    }

    public static void warning(String tag, String msg) {
        LogHelper.warning(tag, msg);
    }

    public static void warning(String tag, String msg, Throwable tr) {
        LogHelper.warning(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        LogHelper.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        LogHelper.error(tag, msg, tr);
    }
}
