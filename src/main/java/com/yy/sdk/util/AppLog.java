/*
 * Mirrors app log messages into a file named by appLogName, but only while DebugHelper.enabled is
 * true, and always forwards them to SdkLog as well. init creates and opens the file logger once
 * and close releases it; outside that window only the SdkLog output happens.
 */
package com.yy.sdk.util;

import android.content.Context;

/**提供记录App日志的接口
 *  AppLog有带开关在DebugHelper.enabled为true的时候才记录。
 */
public class AppLog {
	public static String appLogName = "app_log";
	private static FileLogger fileLogger = null;

    public static void init(Context context) {
        if (fileLogger == null) {
            fileLogger = new FileLogger(context, appLogName);
            fileLogger.open();
        }
    }

    public static void close() {
        if (fileLogger != null) {
            fileLogger.close();
            fileLogger = null;
        }
    }

    /**
     * Package-visible so DiagnosticLog can feed the same file; both the flag and an open logger
     * are needed, otherwise the write is silently dropped.
     */
    static void log(String tag, String msg, Throwable e) {
        if (DebugHelper.enabled && fileLogger != null) {
            fileLogger.writeLog(tag, msg, e);
        }
    }

    public static int info(String tag, String msg) {
        log(tag, msg, null);
        // Returns SdkLog's result, which is 0 when its level filter suppresses the message.
        return SdkLog.info(tag, msg);
    }

    public static int error(String tag, String msg) {
        log(tag, msg, null);
        return SdkLog.error(tag, msg);
    }

    public static int error(String tag, String msg, Throwable e) {
        log(tag, msg, e);
        return SdkLog.error(tag, msg, e);
    }

}
