/*
 * Polls the server for offline messages every five minutes while the link is connected and an
 * activity is visible. The single instance registers for connection and foreground changes. Each
 * change checks both conditions again, starting the timer if none exists or cancelling it
 * otherwise. The timer task checks again on each tick and cancels the timer when either condition
 * has lapsed.
 */
package com.yy.iheima.message;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;

import sg.bigo.svcapi.linkd.ConnStatListener;

import java.util.Timer;
import java.util.TimerTask;

public class MessageChecker implements BaseActivity.ForegroundListener, ConnStatListener {
	private Timer timer;
	private static MessageChecker instance;

	private MessageChecker() {
		LinkdStatus.addConnListener(this);
		BaseActivity.addForegroundListener(this);
	}

	@Override
	public void onLinkdConnStat(int stat) {
		SdkLog.debug("MessageChecker","onLinkdConnStat:" + stat);
		refreshTimer();
	}
	
	@Override
	public void onLinkdData(int uri, byte[] data) {

	}

	@Override
	public void onForegroundChanged(boolean onForground) {
		SdkLog.debug("MessageChecker","onApplicationVisbleChange:" + onForground);
		refreshTimer();
	}

	private void checkOfflineMsg() {
		SdkLog.debug("MessageChecker","checkOfflineMsg");
		if (LinkdStatus.isConnected() && BaseActivity.isActivityVisible()) {
			SdkLog.debug("MessageChecker","start checkOfflineMsg");
			try {
				MessageOutlet.checkMessages((byte) 1);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		} else {
			// The tick cancels the timer itself, so polling stops even without a change event.
			cancelTimer();
			SdkLog.debug("MessageChecker","checkOfflineMsg destory return");
		}
	}

	private synchronized void refreshTimer() {
		SdkLog.debug("MessageChecker","check");
		if (LinkdStatus.isConnected() && BaseActivity.isActivityVisible()) {
			if (timer != null) {
				SdkLog.debug("MessageChecker","running return");
			} else {
				SdkLog.debug("MessageChecker","start check");
				try {
					// A daemon timer; the first run and each repeat come 300000 ms (5 minutes)
					// apart.
					timer = new Timer(true);
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							checkOfflineMsg();
						}
					}, 1000 * 60 * 5, 1000 * 60 * 5);
				} catch (OutOfMemoryError e) {
					return;
				}
			}
		} else {
			cancelTimer();
			SdkLog.debug("MessageChecker","destory return");
		}
	}

	private synchronized void cancelTimer() {
		SdkLog.debug("MessageChecker","destory");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Only creates and registers the instance. Nothing is returned, and later calls do nothing.
	 */
	public synchronized static void getInstance() {
		if (instance == null) {
			instance = new MessageChecker();
		}
	}
}
