/*
 * Sends diagnostic messages to SdkLog and, through log, to its own file logger when one is set and
 * to AppLog's file, which still requires DebugHelper.enabled. init does not open a file logger.
 * Instead it moves leftover diagnostic files from the files directory into the cache directory and
 * calls LogSender once if any file was moved.
 */
package com.yy.sdk.util;

import android.content.Context;

import com.yy.iheima.util.LogSender;
import com.yy.iheima.util.FileUtils;

import java.io.File;

/** 提供记录诊断信息接口，诊断信息包括各种异常和调试信息等
 *  和AppLog区别: DiagnosticLog没有控制是否记录日志的开关
 */
public class DiagnosticLog {

	public static String netLogName = "net_log";
	private static FileLogger fileLogger = null;


    public static void init(Context context) {
        archiveDiagnostics(context);
    }

    public static void close() {
        if (fileLogger != null) {
            fileLogger.close();
            fileLogger = null;
        }
    }


    static void log(String tag, String msg, Throwable e) {
        if (fileLogger != null) {
            fileLogger.writeLog(tag, msg, e);
        }
        AppLog.log(tag, msg, e);
    }

    public static int info(String tag, String msg) {
        log(tag, msg, null);
        return SdkLog.info(tag, msg);
    }

    private static void archiveDiagnostics(Context context) {
        File fileDir = context.getFilesDir();
        if (fileDir != null) {
            String[] fnLists = fileDir.list();
            if (fnLists != null) {
                boolean moved = false;
                for (String filename : fnLists) {
                    // Matches any file name that contains the substring anywhere, not only as a
                    // prefix.
                    if (filename.contains("diagnostic")) {
                        File src = new File(context.getFilesDir().getPath(), filename);
                        File dst = new File(context.getCacheDir().getPath(), filename);
                        // The move's result is ignored, so a file that could not be deleted still
                        // sets moved and is found again on the next init.
                        moveFile(src, dst);
                        moved = true;
                    }
                }
                if (moved) {
                    LogSender.send();
                }
            }
        }
    }

    /**
     * Copies first, then deletes the source; the return value reflects only the delete.
     */
    private static boolean moveFile(File fromFile, File toFile) {
        FileUtils.copyFile(fromFile, toFile);
        return fromFile.delete();
    }

}
