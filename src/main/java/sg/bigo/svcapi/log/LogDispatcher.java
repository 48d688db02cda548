package sg.bigo.svcapi.log;

/** Hands the SDK's log lines to {@link LogWriter}, whatever the logcat level. */
public final class LogDispatcher {

    private LogDispatcher() {
    }

    public static void dispatch(int level, String tag, String msg) {
        LogWriter.log(level, tag, msg);
    }

    public static void dispatch(int level, String tag, String msg, Throwable tr) {
        LogWriter.log(level, tag, msg, tr);
    }
}
