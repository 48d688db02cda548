/*
 * Sends each leveled message to LogWriter and then, depending on a priority threshold or the
 * "lorlator" tag, to Android logcat. Each leveled method returns the logcat result, or 0 when
 * logcat output is skipped. While level stays at VERBOSE, every threshold check passes, so those
 * messages reach logcat whatever the tag says. The info overloads skip both LogWriter and the
 * check.
 */
package sg.bigo.svcapi.log;

import android.util.Log;

public class LogHelper {
	/**
	 * Read once at class load, so enabling the lorlator tag later has no effect until the process
	 * restarts.
	 */
	public static final boolean loggable = Log.isLoggable("lorlator", Log.VERBOSE);

	/**
	 * Android priorities rise from VERBOSE to ERROR, so a message prints when level is at or below
	 * its priority; for example, level WARN passes warning and error but not debug.
	 */
	private static int level = Log.VERBOSE;
	
	public static int verbose(String tag, String msg) {
		LogWriter.log(Log.VERBOSE, tag, msg);
        return level <= Log.VERBOSE || loggable ? Log.v(tag, msg) : 0;
    }
	public static int verbose(String tag, String msg, Throwable tr) {
		LogWriter.log(Log.VERBOSE, tag, msg, tr);
        return level <= Log.VERBOSE || loggable ? Log.v(tag, msg, tr) : 0;
    }

	/**
	 * Unlike info below, this goes through LogWriter and the threshold check.
	 */
	public static int info2(String tag, String msg) {
		LogWriter.log(Log.INFO, tag, msg);
        return level <= Log.INFO || loggable ? Log.i(tag, msg) : 0;
    }
	
	public static int debug(String tag, String msg) {
		LogWriter.log(Log.DEBUG, tag, msg);
        return level <= Log.DEBUG || loggable ? Log.d(tag, msg) : 0;
    }

	public static int warning(String tag, String msg) {
		LogWriter.log(Log.WARN, tag, msg);
        return level <= Log.WARN || loggable ? Log.w(tag, msg) : 0;
    }
	
	public static int warning(String tag, String msg, Throwable tr) {
		LogWriter.log(Log.WARN, tag, msg, tr);
        return level <= Log.WARN || loggable ? Log.w(tag, msg, tr) : 0;
    }

	public static int warn(String tag, String msg) {
		return warning(tag, msg);
	}

	public static int warn(String tag, String msg, Throwable tr) {
		return warning(tag, msg, tr);
	}

	public static int error(String tag, String msg) {
		LogWriter.log(Log.ERROR, tag, msg);
        return level <= Log.ERROR || loggable ? Log.e(tag, msg) : 0;
    }
	
	public static int error(String tag, String msg, Throwable tr) {
		LogWriter.log(Log.ERROR, tag, msg, tr);
        return level <= Log.ERROR || loggable ? Log.e(tag, msg, tr) : 0;
    }
    
    /**
     * Writes only to logcat, with no LogWriter call and no threshold check.
     */
    public static void info(String tag, String msg)
    {
    	Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr)
    {
    	Log.i(tag, msg, tr);
    }
}
