/*
 * Creates the common library instance from the application context. It then registers a callback
 * that gives the library that context and sends its file-log requests to logcat and the feedback
 * file logger at warning level.
 */
package com.alterel.security.callblock.plugin;

import android.content.Context;
import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.FeedbackFileLogger;

import security.common.lib.core.api.CommonLib;
import security.common.lib.core.api.CommonLibCallback;
import security.common.lib.core.api.CommonLibFactory;

public class CommonLibWrapper {

	CommonLib commonLib;

	public void init() {
		// If creation throws anything, init returns with commonLib unset and no callback is
		// registered.
		try {
			commonLib = CommonLibFactory.create(MyApplication.getAppContext());
		} catch (Throwable ignore) {
			return;
		}
		initApplication();
	}

	private void initApplication() {

		commonLib.registerCallback(new CommonLibCallback() {

			public Context getApplicationContext() {
				return MyApplication.getAppContext();
			}

			@Override
			public void reportCrash(Exception ex, String message) {
			}

			@Override
			public void fileLog(String tag, String message) {
				Log.w(tag, message);
				FeedbackFileLogger.log(Log.WARN, tag, message);
			}
		});
	}
}
