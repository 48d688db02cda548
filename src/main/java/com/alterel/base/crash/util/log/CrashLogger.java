/*
 * Appends tagged lines to rotating log files in a logs folder under the dependence's file save
 * path, using java.util.logging. The static log call gets a lazily created singleton and returns
 * early unless external storage is mounted. On the first write it builds the file handler and the
 * named logger, then logs at INFO. Setup and write failures are swallowed, so callers never see
 * them.
 */
package com.alterel.base.crash.util.log;

import android.os.Environment;

import com.alterel.base.crash.BaseDependence;
import com.alterel.base.crash.MyCrashHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * 操作log
 * 
 */
public class CrashLogger {
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);
	public static File logDir = null;
	private static CrashLogger instance = null;
	boolean loggerDisabled = false;
	FileHandler fileHandler = null;
	Logger logger = null;

	/**
	 * Sets the static logDir. getInstance constructs only once, so the first dependence given
	 * fixes the folder and later arguments are ignored.
	 */
	public CrashLogger(BaseDependence baseDependence) {
		logDir = new File(
				baseDependence.getFileSavePath(), "logs");
	}

	public synchronized static CrashLogger getInstance(
			BaseDependence baseDependence) {
		if (null == instance) {
			synchronized (CrashLogger.class) {
				if (null == instance) {
					instance = new CrashLogger(baseDependence);
				}
			}
		}
		return instance;
	}

	public static class LogFormatter extends SimpleFormatter {
		@Override
		public synchronized String format(LogRecord r) {
			// Example: log("Net", "down") yields the record's yyyy-MM-dd HH:mm:ss time, then " :
			// [Net]/ down" and a newline.
			String output = String.format("%s : %s\n",
					dateFormat.format(r.getMillis()), r.getMessage());
			return output;
		}
	}

	public static void log(String tag, String message) {
		CrashLogger.getInstance(MyCrashHandler.getBaseDependence())
				.writeLog(String.format("[%s]/ %s", tag, message), false);
	}

	/**
	 * With printToParent true, parent handlers are off only around this one info call, so the line
	 * reaches the file handler alone; log passes false. An IllegalStateException from initLogger
	 * ends up in the catch below.
	 */
	private void writeLog(String msg, boolean printToParent) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		try {
			initLogger();

			if (logger != null) {
				if (printToParent)
					logger.setUseParentHandlers(false);

				logger.info(msg);

				if (printToParent)
					logger.setUseParentHandlers(true);
			}
		} catch (Exception ex) {
			// M.U.S.T do nothing here
		}
	}

	synchronized private void initLogger() {
		// loggerDisabled is never set in this class, so after a failed setup logger stays null and
		// the next write tries again.
		if (null == logger && false == loggerDisabled) {
			try {
				if (logDir.exists() == false) {
					if (logDir.mkdirs()) {
						System.err.println("CM LOG");
					}
				}
				// No logger available, create it
				LogFormatter lf = new LogFormatter();
				String logFileName = MyCrashHandler.getBaseDependence()
						.getLogFileName();
				String tagName = MyCrashHandler.getBaseDependence()
						.getLogTagName();
				if (tagName == null || tagName.length() == 0) {
					tagName = "cm.log.default";
				}
				File logFileDir = new File(logDir, logFileName);
				if (logFileDir.exists() == false) {
					logFileDir.mkdirs();
				}
				// Rotates among 0.xlog, 1.xlog and 2.xlog in the per-name folder, each up to
				// 512000 bytes, appending to files that already exist.
				fileHandler = new FileHandler(logFileDir.getAbsolutePath()
						+ "/%g.xlog", 512000, 3, true);
				fileHandler.setLevel(Level.ALL);
				fileHandler.setFormatter(lf);

				logger = Logger.getLogger(tagName);
				logger.addHandler(fileHandler);
			} catch (Exception ex) {
				// Unable to enable logger.
				logger = null;
				fileHandler = null;
				throw new IllegalStateException(
						"cm operation logger init faild!");
			}
		}
	}
}
