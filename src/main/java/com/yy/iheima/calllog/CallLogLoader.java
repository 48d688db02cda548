/*
 * Keeps the process-wide list of call-log items, sorted newest first, and tells registered
 * listeners when it changes. loadTask queries the app's records through CallLogQuery and hands the
 * result to onLoaded on the main looper. sysLoadTask imports system call logs and queues loadTask
 * again when the import reports new data. register must come first, so that the tasks have an
 * application context and a content observer that turns later changes into delayed reloads. stop
 * cancels pending work and clears the listeners and cached items. The shared loaded and stopped
 * flags decide whether inserts and load results are accepted.
 */
package com.yy.iheima.calllog;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.permission.EasyPermissions;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.phonebook.PhonebookSyncher;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.fgservice.SysCallLogImporter;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.content.CallLogProvider;
import com.yy.yymeet.util.CallStateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CallLogLoader {
	public interface CallLogListener {
		void onCallLogsLoaded(List<CallLogItem> logs);

        void onStatusChanged (int res);
	}


	private static CallLogLoader instance;

	public static CallLogLoader getInstance() {
		if (instance == null) {
			instance = new CallLogLoader();
		}
		return instance;
	}


	// ------------- end of static
	private Context appContext;

	/**
	 * Live list handed to listeners and returned by getCallLogs. onLoaded replaces it wholesale
	 * and insertRecordFirst edits it in place; it is null until the first load or insert.
	 */
	private List<CallLogItem> cachedLogs;

	/**
	 * True from the start of loadTask until onLoaded runs, and also after stop; while it is true,
	 * insertRecordFirst does nothing.
	 */
	private boolean loaded = false;
	/**
	 * Starts true, is cleared by every load method and is set by stop. While it is true, observer
	 * changes are ignored and load results are replaced by an empty list.
	 */
	private boolean stopped = true;
	private CallLogHook hook;

	public int sysCallState = -1;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private ContentObserver observer = new ContentObserver(mainHandler) {
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			onChange(selfChange);
		}

		@Override
		public void onChange(boolean selfChange) {
			if (!stopped) {
				SdkLog.warn("CallLogLoader",
						"on call record changed");
				// Each change restarts a 200 ms delay, so a burst of changes yields one reload.
				scheduleLoad();
			}
		}
	};

	private Runnable sysLoadTask = new Runnable() {
		@Override
		public void run() {
			// Does nothing unless the permission check passes. When importSysCallLogs returns
			// true, loadTask is queued on the daemon handler to pick up the imported rows.
			if (EasyPermissions.z(MyApplication.getAppContext(),
					com.android.permission.y.x)) {
				long begin = SystemClock.uptimeMillis();
				sysCallState = getSysCallState(appContext);
				// 调用系统导入接口
				boolean needLoad = SysCallLogImporter.importSysCallLogs(appContext, hook);
				if (needLoad) {
					// 重新加载通话记录
					ThreadHandlers.getDaemonHandler().post(loadTask);
				}
				SdkLog.info("mark", "CallLogLoader#sys call logs done:"
						+ (SystemClock.uptimeMillis() - begin));
			}
		}
	};

	private Runnable loadTask = new Runnable() {
		@Override
		public void run() {
			loaded = true;
			long begin = SystemClock.uptimeMillis();

			// logs is null when appContext was never set or the query failed, and it is passed on
			// unchanged; onLoaded and the listener callbacks run on the main looper.
			final List<CallLogItem> logs = CallLogQuery.loadCallLogs(appContext);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onLoaded(logs);
				}
			});

			SdkLog.info("mark", "CallLogLoader#LoadTask execution done:"
					+ (SystemClock.uptimeMillis() - begin));
		}
	};

	private Set<CallLogListener> listeners = new HashSet<CallLogListener>();

	private CallLogLoader() {
	}

    public void setHook(CallLogHook hook) {
        this.hook = hook;
    }

    public void insertRecordFirst(MessageInfo info) {
        SdkLog.debug("CallLogLoader", "insertRecordFirst begin " + SystemClock.uptimeMillis());
        long begin = SystemClock.uptimeMillis();
        int index = -1;
        if (info != null) {
            // onLoaded will replace cachedLogs wholesale, so an insert made during a load would be
            // lost.
            if (loaded) {
                // 当前正在加载中 无法insert
                return;
            } else {
                if (info.duration == 0 || info.duration == -1) {
                    // 系统记录只保留有效号码
                    boolean valid = SysCallLogImporter.isValidNumber(info.thumbPath);
                    if (!valid) {
                        return;
                    }
                }
                if (cachedLogs == null) {
                    cachedLogs = new ArrayList<CallLogItem>();
                }

                index = -1;
                int i = 0;
                for (CallLogItem callLogItem : cachedLogs) {
                    if(callLogItem == null){
                        continue;
                    }

                    MessageInfo msgInfo = (MessageInfo) callLogItem.data;

                    // An existing item matches on the same non-empty number or, when the new record
                    // has no number, the same nonzero duration; the first match wins.
                    if ((!TextUtils.isEmpty(info.thumbPath) && TextUtils.equals(info.thumbPath, callLogItem.number))
                            || (msgInfo != null && TextUtils.isEmpty(info.thumbPath) && info.duration != 0 && info.duration == msgInfo.duration)) {
                        index = i;
                        break;
                    }
                    i++;
                }

                CallLogItem item = CallRecordUtils.buildCallLogItem(appContext, info);
                // A matched item is pulled out and refreshed field by field from the newly built
                // one. It keeps its own number, count, data object and every MessageInfo field not
                // copied here. Either way the result goes to index 0, and the next sort by time
                // restores order.
                CallLogItem old = index != -1 ? cachedLogs.remove(index) : null;
                if (old != null) {
                    old.time = item.time;
                    old.type = item.type;
                    MessageInfo oldInfo = (MessageInfo) old.data;
                    MessageInfo newInfo = (MessageInfo) item.data;
                    oldInfo.status = newInfo.status;
                    oldInfo.path = newInfo.path;
                    oldInfo.width = newInfo.width;
                    oldInfo.sendState = newInfo.sendState;
                    oldInfo.direction = newInfo.direction;

                    oldInfo.startTs = newInfo.startTs;
                    oldInfo.timestamp = newInfo.timestamp;
                    oldInfo.type = newInfo.type;
                    cachedLogs.add(0, old);
                } else {
                    cachedLogs.add(0, item);
                }
            }
        } else {
            return;
        }
        // onCallLogsLoaded is not called here; getCallLogs re-sorts the list when it is next read.
        notifyStatus(0);
        SdkLog.debug("CallLogLoader", "insertRecordFirst end " + (SystemClock.uptimeMillis() - begin) + "  old index = " + index);
    }

	/**
	 * 上下文注册
	 * 
	 * @param context
	 * */
	public void register(Context context) {
		if (context != null) {
			// Must run before any load, because the tasks read appContext and CallLogQuery returns
			// null without it. Both URIs are observed with descendants, so a change anywhere
			// beneath them schedules a reload.
			appContext = context.getApplicationContext();
			context.getContentResolver()
					.registerContentObserver(CallLogProvider.headCallsUri,
							true, observer);
            context.getContentResolver()
                    .registerContentObserver(PhonebookSyncher.PHONEBOOK_URI,
                            true, observer);
        }
	}

    /**
     * 加载全部通话记录
     */
    public void loadAll() {
        SdkLog.debug("CallLogLoader", "CallLogLoader loadAll ");
        stopped = false;
        // 后台db线程
        ThreadHandlers.getDbHandler().removeCallbacks(loadTask);
        ThreadHandlers.getDbHandler().post(loadTask);
        // 系统记录线程
        ThreadHandlers.getOtherHandler().removeCallbacks(sysLoadTask);
        ThreadHandlers.getOtherHandler().post(sysLoadTask);
    }

    /**
     * 加载微会通话记录
     */
    public void loadWeihuiCallLog() {
        SdkLog.debug("CallLogLoader", "CallLogLoader loadWeihuiCallLog");
        stopped = false;
        ThreadHandlers.getDaemonHandler().removeCallbacks(loadTask);
        ThreadHandlers.getDaemonHandler().post(loadTask);
    }

    /**
     * 延迟加载系统通话记录
     */
    public void loadSysCallLogDelay() {
        SdkLog.debug("CallLogLoader", "CallLogLoader loadSysyCallLogDelay");
        stopped = false;
        ThreadHandlers.getOtherHandler().removeCallbacks(sysLoadTask);
        // Same as loadSysCallLog, but the import starts 3000 ms later.
        ThreadHandlers.getOtherHandler().postDelayed(sysLoadTask, 3000);
    }

    /**
     * 加载系统通话记录
     */
    public void loadSysCallLog() {
        SdkLog.debug("CallLogLoader", "CallLogLoader loadSysyCallLog");
        stopped = false;
        ThreadHandlers.getOtherHandler().removeCallbacks(sysLoadTask);
        ThreadHandlers.getOtherHandler().post(sysLoadTask);
    }

	/**
	 * 停止所有操作<br/>
	 * 清除数据
	 */
	public void stop() {
		// Setting loaded keeps insertRecordFirst disabled until the next load result arrives, and
		// listeners must be added again to hear later loads.
		stopped = true;
		loaded = true;
		ThreadHandlers.getDaemonHandler().removeCallbacks(loadTask);
		ThreadHandlers.getOtherHandler().removeCallbacks(sysLoadTask);
		listeners.clear();
		if (cachedLogs != null) {
			cachedLogs.clear();
		}
	}

	/** 返回排序后的所有通话记录 */
	public List<CallLogItem> getCallLogs() {
		if (cachedLogs != null) {
			try {
				// Sorts in place, newest first, by CallLogItem's ordering. A
				// ConcurrentModificationException is logged and the list is returned as it stands;
				// the live list is returned, possibly null.
				Collections.sort(cachedLogs);
			} catch (ConcurrentModificationException e) {
				SdkLog.error("CallLogLoader", "Collections sort failed: " + e);
			}
		}
		return cachedLogs;
	}

	/** 返回是否正在加载 */
	public boolean isLoaded() {
		return loaded;
	}

	private void scheduleLoad() {
		ThreadHandlers.getDaemonHandler().removeCallbacks(loadTask);
		ThreadHandlers.getDaemonHandler().postDelayed(loadTask, 200);
	}

	private void onLoaded(List<CallLogItem> logs) {
		loaded = false;
		// A task that was already queued or running when stop was called still ends here, and the
		// stopped check turns its result into an empty list.
		if (stopped) {
			cachedLogs = new ArrayList<CallLogItem>();
		} else {
			cachedLogs = logs;
		}
		notifyListeners();
	}

	public void addListener(CallLogListener l) {
		if (l != null) {
			listeners.add(l);
		}
	}

	public void removeListener(CallLogListener l) {
		if (l != null) {
			listeners.remove(l);
		}
	}

	private void notifyListeners() {
		if (cachedLogs != null) {
			try {
				Collections.sort(cachedLogs);
			} catch (ConcurrentModificationException c) {
				SdkLog.error("CallLogLoader", "Collections sort failed: " + c);
			} catch (Exception e) {
				SdkLog.error("CallLogLoader", "Collections sort failed: " + e);
			}
		}
		// Iterating a copy lets a listener add or remove listeners from within its callback.
		for (CallLogListener l : new ArrayList<CallLogListener>(listeners)){
			l.onCallLogsLoaded(cachedLogs);
		}

	}

	private void notifyStatus(int res){
		for (CallLogListener l : new ArrayList<CallLogListener>(listeners)){
			l.onStatusChanged(res);
		}
	}




	/**
     * 获取系统电话状态
     *
     * @param context
     * @return
     */
    public int getSysCallState(Context context) {
        // Returns 0 when the call state is 0 and 1 for any other value.
        switch (CallStateUtil.getCallState(context)) {
            case 0:
                return 0;
			default:
				return 1;
        }
    }

}
