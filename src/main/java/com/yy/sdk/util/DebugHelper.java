/*
 * Debug helpers: an ongoing notification showing uid, connection state and channel, stack dumps to
 * the debug log, and an export that copies database and log files into the app's external files
 * directory. The notification methods do nothing unless enabled is set. They share lastUid,
 * lastConnected and posted, so show can skip redundant posts and hide can force the next show to
 * post again. Both use one fixed id, so each post replaces the previous notification.
 */
package com.yy.sdk.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.yy.sdk.module.msg.MsgPrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DebugHelper {
	public static boolean enabled = false;
	/**
	 * Derived from a fixed string's hash so that show and cancel address the same notification.
	 */
	private static final int notificationId = "YYDebug".hashCode();
	private static int lastUid = -1;
	private static boolean lastConnected = false;
	private static boolean posted = false;

	private static int pendingCount = 0;

	public static int debugLevel = -1;

	public static void showDebugNotification(Context context, int uid, boolean isConnected) {
		if (!enabled) {
			return;
		}
		// Repeat calls with the same uid and connection state do not re-post. Hide clears the
		// posted flag so the next show posts again.
		if (posted && lastUid == uid && lastConnected == isConnected) {
			return;
		}
		lastUid = uid;
		lastConnected = isConnected;
		posted = true;
		// The uid is widened to long and masked to 32 bits so that it prints unsigned; for example
		// uid -1 is shown as 4294967295.
		String msg = "uid:" + ((long) uid & 0xFFFFFFFFL) + ";connected:" +
				isConnected +
				";chn:" +
				com.yy.sdk.config.SdkConfig.getChannel(context);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Ongoing, so the user cannot swipe it away.
		builder.setOngoing(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(android.R.drawable.stat_notify_sync);
		builder.setContentTitle("TextOne debug");
		builder.setContentText(msg);
		builder.setTicker(msg);
		SdkLog.info("textone-biz", "show debug:" + msg);
		builder.setContentIntent(PendingIntent
				.getActivity(context, 0, new Intent(), 0x08000000));
		NotificationManager mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.notify(notificationId, builder.build());
	}

	public static void hideDebugNotification(Context context) {
		if (!enabled) {
			return;
		}
		posted = false;
		SdkLog.info("textone-biz", "hide debug");
		NotificationManager mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(notificationId);
	}

	/**
	 * @param tag
	 * @param who
	 * 
	 *            Dump stack for specific who, use to find out the real call from
	 *            someone else we don't know
	 */
	public static void dumpStack(String tag, Object who) {
		if (enabled) {
			SdkLog.debug(tag, "## dumping stack for:" + who);
			StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
			for (StackTraceElement st : stacks) {
				SdkLog.debug(tag, st.toString());
			}
		}
	}

	/**
	 * 导出数据到Sdcard
	 * 
	 * @param context
	 */
	public static void exportData(Context context) {
		// Files exported on the same day get the same date stamp and device model, so a second
		// export that day overwrites the first.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String dateString = format.format(new Date());
		// 数据库
		File db = context.getDatabasePath("huanju.db");
		// getExternalFilesDir(null) is the app-specific external directory. Database copies are
		// attempted whether or not the source exists; a missing source only prints an IOException
		// inside copyFile.
		File db_export = new File(context.getExternalFilesDir(null), "huanju_" + dateString + "_" + android.os.Build.MODEL + ".db");
		File vdb = context.getDatabasePath("voice_mail.db");
		File vdb_export = new File(context.getExternalFilesDir(null), "voice_mail_" + dateString + "_" + android.os.Build.MODEL + ".db");
		// debug，如果调试性质的，增加时间戳
		copyFile(context, db, db_export);
		copyFile(context, vdb, vdb_export);
		// log
		File applog = context.getFileStreamPath(AppLog.appLogName);
		// The log files are optional and are copied only when present.
		if (applog.exists()) {
			File applog_export = new File(context.getExternalFilesDir(null), "huanju_" + dateString + "_" + AppLog.appLogName + "_" + android.os.Build.MODEL + ".txt");
			copyFile(context, applog, applog_export);
		}
		// 流量统计日志
		File traffic = context.getFileStreamPath("traffic_log");
		if (traffic.exists()) {
			File traffic_export = new File(context.getExternalFilesDir(null), "huanju_" + dateString + "_traffic_log_" + android.os.Build.MODEL + ".txt");
			copyFile(context, traffic, traffic_export);
		}

		// 上次聊过的消息also export
		MsgPrefsHelper.exportLastMsgPrefs(context, dateString);
	}

	/**
	 * Copies the whole source in one channel transfer. IOExceptions are printed and swallowed, so
	 * the caller gets no signal of failure. The Toast means this must run on a thread with a
	 * Looper, such as the main thread.
	 */
	public static void copyFile(Context context, File file, File backup) {
		SdkLog.error("textone-biz", "exporting data file:" + file + " -> " + backup);
		Toast.makeText(context, "exporting data file:" + file + " -> " + backup, Toast.LENGTH_LONG)
				.show();

		if (!backup.exists()) {
			try {
				backup.createNewFile();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		FileChannel src = null;
		FileChannel dst = null;

		try {
			src = new FileInputStream(file).getChannel();
			dst = new FileOutputStream(backup).getChannel();
			// The output stream is not opened in append mode, so writing from position 0 replaces
			// any earlier contents of backup.
			dst.transferFrom(src, 0, src.size());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each channel is closed in its own try, so a failure closing src still lets dst be
			// closed.
			if (src != null) {
				try {
					src.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dst != null) {
				try {
					dst.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		SdkLog.error("textone-biz", "exporting data file done.");
		return;
	}

}
