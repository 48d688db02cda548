/*
 * Thin wrapper over android.util.Log. Each level method first hands the message to LogDispatcher,
 * then prints to logcat only if its level is at or above logLevel or debugEnabled is true.
 * Warnings and errors that pass the filter also go to FeedbackFileLogger. The short aliases at the
 * end forward to the full-named methods.
 */
package com.yy.sdk.util;

import android.util.Log;

import sg.bigo.svcapi.log.LogDispatcher;

public class SdkLog {
	/**
	 * Evaluated once when the class loads, so turning DebugHelper.enabled on later does not change
	 * it. It can also be switched on by making the tag loggable at VERBOSE.
	 */
	public static final boolean debugEnabled = DebugHelper.enabled || Log.isLoggable("lorlator", Log.VERBOSE);
	// messages below this level are only printed when debugEnabled is set
	private static int logLevel = Log.VERBOSE;

	public static void setLogLevel(int level) {
		// Accepts only the Log constants from VERBOSE (2) to ASSERT (7); an out-of-range value is
		// reported and the current level kept.
		if (level < Log.VERBOSE || level > Log.ASSERT) {
			error("lorlator-svc", "invalid log level->" + level);
		} else {
			Log.i("lorlator-svc", "set log level->" + level);
			logLevel = level;
		}
	}

	public static int verbose(String tag, String msg) {
		LogDispatcher.dispatch(Log.VERBOSE, tag, msg);
		// Dispatching happens before this filter, so LogDispatcher also sees suppressed messages.
		// A suppressed call returns 0 instead of logcat's result; for example, after
		// setLogLevel(Log.WARN) an info call returns 0 unless debugEnabled is true.
		if (logLevel > Log.VERBOSE && !debugEnabled) return 0;
		return Log.v(tag, msg);
	}
	public static int verbose(String tag, String msg, Throwable tr) {
		LogDispatcher.dispatch(Log.VERBOSE, tag, msg, tr);
		if (logLevel > Log.VERBOSE && !debugEnabled) return 0;
		return Log.v(tag, msg, tr);
	}
	public static int info(String tag, String msg) {
		LogDispatcher.dispatch(Log.INFO, tag, msg);
		if (logLevel > Log.INFO && !debugEnabled) return 0;
		return Log.i(tag, msg);
	}
	public static int info(String tag, String msg, Throwable tr) {
		LogDispatcher.dispatch(Log.INFO, tag, msg, tr);
		if (logLevel > Log.INFO && !debugEnabled) return 0;
		return Log.i(tag, msg, tr);
	}

	public static int debug(String tag, String msg) {
		LogDispatcher.dispatch(Log.DEBUG, tag, msg);
		if (logLevel > Log.DEBUG && !debugEnabled) return 0;
		return Log.d(tag, msg);
	}
	public static int debug(String tag, String msg, Throwable tr) {
		LogDispatcher.dispatch(Log.DEBUG, tag, msg, tr);
		if (logLevel > Log.DEBUG && !debugEnabled) return 0;
		return Log.d(tag, msg, tr);
	}

	public static int warn(String tag, String msg) {
		LogDispatcher.dispatch(Log.WARN, tag, msg);
		if (logLevel > Log.WARN && !debugEnabled) return 0;
		// Without a throwable the feedback file gets the message through log; the throwable
		// variants go through enqueue instead.
		FeedbackFileLogger.log(Log.WARN, tag, msg);
		return Log.w(tag, msg);
	}
	public static int warn(String tag, String msg, Throwable tr) {
		LogDispatcher.dispatch(Log.WARN, tag, msg, tr);
		if (logLevel > Log.WARN && !debugEnabled) return 0;
		FeedbackFileLogger.enqueue(Log.WARN, tag, msg, tr);
		return Log.w(tag, msg, tr);
	}

	public static int error(String tag, String msg) {
		LogDispatcher.dispatch(Log.ERROR, tag, msg);
		if (logLevel > Log.ERROR && !debugEnabled) return 0;
		FeedbackFileLogger.log(Log.ERROR, tag, msg);
		return Log.e(tag, msg);
	}
	public static int error(String tag, String msg, Throwable tr) {
		LogDispatcher.dispatch(Log.ERROR, tag, msg, tr);
		if (logLevel > Log.ERROR && !debugEnabled) return 0;
		FeedbackFileLogger.enqueue(Log.ERROR, tag, msg, tr);
		return Log.e(tag, msg, tr);
	}

	/** The same flag as debugEnabled, under the name some callers use. */
	public static final boolean DEBUG = debugEnabled;

	public static int v(String tag, String msg) {
		return verbose(tag, msg);
	}

	public static int d(String tag, String msg) {
		return debug(tag, msg);
	}

	public static int i(String tag, String msg) {
		return info(tag, msg);
	}

	public static int w(String tag, String msg) {
		return warn(tag, msg);
	}

	public static int e(String tag, String msg) {
		return error(tag, msg);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return error(tag, msg, tr);
	}

	public static int logThrowable(String tag, String msg, Throwable tr) {
		return error(tag, msg, tr);
	}
}
