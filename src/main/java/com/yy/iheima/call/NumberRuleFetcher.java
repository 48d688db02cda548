/*
 * Keeps the phone-number rule JSON cached in shared preferences and refreshes it from a remote URL
 * at most once per throttle window. fetch posts the task to a worker thread. The task compares
 * seconds since boot with the stored last-fetch time, saves the new time before requesting, and
 * caches the response only when it is non-null. getRules returns an empty string until a fetch has
 * saved something.
 */
package com.yy.iheima.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.yy.iheima.MyApplication;
import com.yy.iheima.util.ThreadUtil;
import com.yy.sdk.cmcm.error.HttpClient;
import com.yy.sdk.util.SdkLog;

public class NumberRuleFetcher {
	private static final String NUMBER_RULE_URL = "http://rules.example/client_cloud_res/common/rule/phone_rules_5th.json?";
	private static final String PREF_NAME_NUMBER_RULE = "sp_number_rule_file";
	private static final String KEY_NUMBER_RULE = "key_number_rule";
	private static final String KEY_LAST_FETCH_TIME = "last_fetch_time";
	/**
	 * Throttle window in seconds: 43200, that is twelve hours.
	 */
	private static final int FETCH_DURATION = 60 * 60 * 12;

	private Context context;

	public NumberRuleFetcher() {
		this.context = MyApplication.getAppContext();
	}

	private Runnable fetchTask = new Runnable() {
		@Override
		public void run() {
			long elapsedRealtime = SystemClock.elapsedRealtime();
			// Seconds since boot. After a reboot the stored time can exceed the current one; a
			// negative duration does not count as recent, so a fetch runs.
			int currentTime = (int) (elapsedRealtime / 1000L);
			int lastFetchTime = getLastFetchTime();
			int duration = currentTime - lastFetchTime;
			// Skips only when a time is stored (non-zero) and less than the window has passed.
			// Example: stored 1000, now 20000 gives 19000, below 43200, so it returns.
			if (duration >= 0 && duration < FETCH_DURATION && lastFetchTime != 0) {
				SdkLog.debug("NumberRuleFetcher", "currentTime - lastFetchTime = " + duration + "(<" + FETCH_DURATION + ")"
						+ ", return");
				return;
			}
			// Saved before the request, so a failed request still waits a full window before the
			// next attempt.
			saveLastFetchTime(currentTime);
			requestRules();
		}
	};

	/**
	 * 拉取规则
	 */
	public void fetch() {
		ThreadUtil.post(this.fetchTask);
	}
	private void requestRules() {
		try {
			long currentTimeMillis = System.currentTimeMillis();
			// Current millis are appended as the query value, so each request URL is distinct.
			String param = NUMBER_RULE_URL + currentTimeMillis;
			SdkLog.debug("NumberRuleFetcher", "begin to get number rule json from server, URL = " + param);
			// Any exception skips the save, and the previous cache stays in place.
			String rule = HttpClient.get(param, null);
			saveRules(rule);
		} catch (Exception e) {
		}
	}

	/**
	 * 保存规则
	 */
	private void saveRules(String rules) {
		if (rules != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME_NUMBER_RULE, Context.MODE_PRIVATE).edit();
			editor.putString(KEY_NUMBER_RULE, rules);
			editor.apply();
		}
	}

	/**
	 * 获得上次拉取规则的时间
	 */
	private int getLastFetchTime() {
		return context.getSharedPreferences(PREF_NAME_NUMBER_RULE, Context.MODE_PRIVATE).getInt(KEY_LAST_FETCH_TIME, 0);
	}

	/**
	 * 保存上次拉取规则的时间
	 */
	private void saveLastFetchTime(int time) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME_NUMBER_RULE, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_LAST_FETCH_TIME, time);
		editor.apply();
	}

	/**
	 * 获得规则
	 */
	public String getRules() {
		return context.getSharedPreferences(PREF_NAME_NUMBER_RULE, Context.MODE_PRIVATE).getString(KEY_NUMBER_RULE, "");
	}
}
