/*
 * Listens for system broadcasts about screen state, unlock, power, low battery, Wi-Fi,
 * connectivity, airplane mode and closing of system dialogs, and turns each into a call on an
 * ISysEventCallBack. One receiver on the application context covers both action lists. When the
 * constructor is asked for a handler, most events are posted to a private HandlerThread and
 * delivered there by DealEventHanderCallBack. Otherwise, and for the realtime action, the callback
 * runs directly on the receiver's thread. setActions must come before regEvent, regEvent and
 * unregEvent toggle mbReg, and destroy stops the thread.
 */
package com.alterel.security.sysreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.yy.iheima.MyApplication;

import java.util.Arrays;

public class SysReceiverManager {

    private static final String TAG = "SysReceiverManager";
    private ISysEventCallBack miCallBack = null;
    /**
     * Default actions whose callbacks may be queued to the handler thread.
     */
    private static final String[] ACTIONS = {
            Intent.ACTION_SCREEN_ON,
            Intent.ACTION_SCREEN_OFF,
            Intent.ACTION_USER_PRESENT,
            Intent.ACTION_BATTERY_LOW,
            Intent.ACTION_POWER_CONNECTED,
            Intent.ACTION_POWER_DISCONNECTED,
            WifiManager.WIFI_STATE_CHANGED_ACTION,
            ConnectivityManager.CONNECTIVITY_ACTION,
            Intent.ACTION_AIRPLANE_MODE_CHANGED
    };
    /**
     * Actions delivered straight to the callback even when a handler exists, because doCallback
     * checks membership in this list.
     */
    private static final String[] ACTIONS_REALTIME = {
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS
    };

    /**
     * Message codes shared by doCallback and DealEventHanderCallBack; each must stay distinct.
     * Airplane mode uses two codes because an empty message carries no on/off state.
     */
    private static final int MSG_SCREEN_ON = 1;
    private static final int MSG_SCREEN_OFF = 2;
    private static final int MSG_USER_PRESENT = 3;
    private static final int MSG_POWER_CONNECTED = 4;
    private static final int MSG_POWER_DISCONNECTED = 5;
    private static final int MSG_BATTERY_LOW = 6;
    private static final int MSG_WIFI_STATE_CHANGED = 7;
    private static final int MSG_CONNECTIVITY = 8;
    private static final int MSG_AIRPLANE_MODE_ON = 9;
    private static final int MSG_AIRPLANE_MODE_OFF = 10;
    private static final int MSG_HOME_KEY = 11;

    private String[] mActionsRealtime;
    private String[] mActions;

    /**
     * Set by regEvent and cleared by unregEvent; while it is true, setActions throws.
     */
    private boolean mbReg = false;
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;

    /**
     * Runs on the handler thread and maps each message code back to the matching callback method;
     * the home-key message carries the broadcast Intent in obj. Unknown codes and a null callback
     * are ignored.
     */
    private final class DealEventHanderCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (null != msg && miCallBack != null) {
                switch (msg.what) {
                    case MSG_SCREEN_ON:
                        miCallBack.onScreenOn();
                        break;

                    case MSG_SCREEN_OFF:
                        miCallBack.onScreenOff();
                        break;

                    case MSG_USER_PRESENT:
                        miCallBack.onUserPresent();
                        break;

                    case MSG_POWER_CONNECTED:
                        miCallBack.onPowerConnect();
                        break;

                    case MSG_POWER_DISCONNECTED:
                        miCallBack.onPowerDisconnect();
                        break;

                    case MSG_BATTERY_LOW:
                        miCallBack.onBatteryLow();
                        break;

                    case MSG_WIFI_STATE_CHANGED:
                        miCallBack.onWifiStateChange();
                        break;

                    case MSG_CONNECTIVITY:
                        miCallBack.onConnectivity();
                        break;

                    case MSG_AIRPLANE_MODE_ON:
                        miCallBack.onAirplaneModeOn();
                        break;

                    case MSG_AIRPLANE_MODE_OFF:
                        miCallBack.onAirplaneModeOff();
                        break;
                    case MSG_HOME_KEY:
                        miCallBack.onHomeKey((Intent) msg.obj);
                        break;

                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    }

    /**
     * bHandler decides whether events go through a background thread. strHandlerThread names that
     * thread, defaulting to this class's simple name when null.
     */
    public SysReceiverManager(boolean bHandler, ISysEventCallBack callBack,
            String strHandlerThread) {
        // Starts with the default lists; a caller may replace them with setActions before
        // regEvent.
        setActions(ACTIONS, ACTIONS_REALTIME);
        if (bHandler && (mHandlerThread == null)) {
            try {
                mHandlerThread = new HandlerThread(
                        strHandlerThread == null ? SysReceiverManager.class.getSimpleName()
                                : strHandlerThread);
                mHandlerThread.start();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // The handler is bound to the new thread's looper, so queued events reach the callback
            // on that thread.
            mHandler = new Handler(mHandlerThread.getLooper(), new DealEventHanderCallBack());
        }
        // The callback is handed the handler, which is null when bHandler was false.
        miCallBack = callBack;
        if (null != miCallBack) {
            miCallBack.setHandler(mHandler);
        }
    }

    /**
     * The arrays are stored as given; a null for either list adds no actions from it.
     */
    public void setActions(String[] actions, String[] actions_realtime) {
        if (mbReg) {
            throw new IllegalStateException("setActions should be called before regEvent");
        }
        mActions = actions;
        mActionsRealtime = actions_realtime;
    }

    /**
     * Quitting the thread discards messages still queued. It does not unregister the receiver, so
     * unregEvent is needed separately.
     */
    public void destroy() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * Repeated calls do nothing until unregEvent. Registering on the application context keeps the
     * receiver independent of any activity.
     */
    public void regEvent() {
        if (!mbReg) {
            try {
                Context ctx = MyApplication.getAppContext().getApplicationContext();
                IntentFilter filter = new IntentFilter();
                // Highest priority asks for delivery of ordered broadcasts to this receiver ahead
                // of others.
                filter.setPriority(Integer.MAX_VALUE);
                if (mActions != null) {
                    for (String ac : mActions) {
                        filter.addAction(ac);
                    }
                }
                if (mActionsRealtime != null) {
                    for (String ar : mActionsRealtime) {
                        filter.addAction(ar);
                    }
                }
                ctx.registerReceiver(mBroadcastReceiver, filter);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // mbReg is set even when registration threw, so a later unregEvent still tries to
            // unregister and catches the failure.
            mbReg = true;
        }
    }

    public void unregEvent() {
        if (mbReg) {
            try {
                Context ctx = MyApplication.getAppContext().getApplicationContext();
                ctx.unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mbReg = false;
        }
    }

    /**
     * Passes each non-null intent first to the onReceiveCore hook, then to doCallback for
     * dispatch.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String strAction = intent.getAction();
                onReceiveCore(intent);
                doCallback(strAction, intent);
            }
        }

    };

    /**
     * Overridable hook, called before dispatch for every received intent.
     */
    protected void onReceiveCore(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            intent.getStringExtra(SystemKeyMessage.SYSTEM_DIALOG_REASON_KEY);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        }
    }

    public static class ScreenOnEvent {
    }

    public static class ScreenOffEvent {
    }

    /**
     * Wraps a reason string from a close-system-dialogs broadcast; the REASON_ constants are
     * values of the extra named by SYSTEM_DIALOG_REASON_KEY.
     */
    public static class SystemKeyMessage {
        public static final String REASON_KEY_HOME = "homekey";
        //Long press on the 'home' button
        public static final String REASON_KEY_ASSIST = "assist";
        public static final String REASON_KEY_RECENT = "recentapps";
        public static final String REASON_KEY_LOCK = "lock";
        public static final String REASON_KEY_VOICEINTERACTION = "voiceinteraction";
        public static final String REASON_KEY_DREAM = "dream";

        public static final String SYSTEM_DIALOG_REASON_KEY = "reason";

        public final String reason;
        public final String message;

        public SystemKeyMessage(final String reason, final String message) {
            this.reason = reason;
            this.message = message;
        }

        /**
         * Matching is case-insensitive and null-safe: a reason of "HomeKey" counts as a home
         * press, and a null reason matches none of the keys.
         */
        public boolean isHomeKey() {
            return reason != null && reason.equalsIgnoreCase(REASON_KEY_HOME);
        }

        public boolean isRecentAppKey() {
            return reason != null && reason.equalsIgnoreCase(REASON_KEY_RECENT);
        }

        public boolean isLongPressedHomeKey() {
            return reason != null && reason.equalsIgnoreCase(REASON_KEY_ASSIST);
        }
    }

    /**
     * Synchronized, so dispatches on one manager run one at a time. For each known action it posts
     * the matching message when a handler exists and the action is not realtime; otherwise it
     * calls the callback at once. Actions outside these branches are dropped.
     */
    private synchronized void doCallback(String action, Intent intent) {
        if (null != miCallBack) {
            // Realtime membership is read from the static list, so with the defaults only
            // ACTION_CLOSE_SYSTEM_DIALOGS counts as realtime.
            boolean isRealTime = Arrays.asList(ACTIONS_REALTIME).contains(action);
            // Because this action is realtime, onHomeKey receives the raw Intent directly on the
            // receiver thread for every close-system-dialogs reason, not only the home key.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                if (null != mHandler && !isRealTime) {
                    Message msg = Message.obtain();
                    msg.what = MSG_HOME_KEY;
                    msg.obj = intent;
                    mHandler.sendMessage(msg);
                } else if (miCallBack != null) {
                    miCallBack.onHomeKey(intent);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (null != mHandler && !isRealTime) {
                    mHandler.sendEmptyMessage(MSG_SCREEN_ON);
                } else if (miCallBack != null) {
                    miCallBack.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (null != mHandler && !isRealTime) {
                    mHandler.sendEmptyMessage(MSG_SCREEN_OFF);
                } else if (miCallBack != null) {
                    miCallBack.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (null != mHandler && !isRealTime) {
                    mHandler.sendEmptyMessage(MSG_USER_PRESENT);
                } else if (miCallBack != null) {
                    miCallBack.onUserPresent();
                }
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                if (null != mHandler && !isRealTime) {
                    mHandler.sendEmptyMessage(MSG_POWER_CONNECTED);
                } else if (miCallBack != null) {
                    miCallBack.onPowerConnect();
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                if (null != mHandler && !isRealTime) {
                    mHandler.sendEmptyMessage(MSG_POWER_DISCONNECTED);
                } else if (miCallBack != null) {
                    miCallBack.onPowerDisconnect();
                }
            } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                if (null != mHandler && !isRealTime) {
                    mHandler.sendEmptyMessage(MSG_BATTERY_LOW);
                } else if (miCallBack != null) {
                    miCallBack.onBatteryLow();
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                if (null != mHandler && !isRealTime) {
                    mHandler.sendEmptyMessage(MSG_WIFI_STATE_CHANGED);
                } else if (miCallBack != null) {
                    miCallBack.onWifiStateChange();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (null != mHandler && !isRealTime) {
                    mHandler.sendEmptyMessage(MSG_CONNECTIVITY);
                } else if (miCallBack != null) {
                    miCallBack.onConnectivity();
                }
            } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                // Broadcasts without a state extra are ignored, so the default of true never takes
                // effect. State true posts or calls the on variant, false the off one.
                if (intent.hasExtra("state")) {
                    boolean isAirplaneModeOn = intent.getBooleanExtra("state", true);
                    if (null != mHandler && !isRealTime) {
                        mHandler.sendEmptyMessage(isAirplaneModeOn ?
                                MSG_AIRPLANE_MODE_ON : MSG_AIRPLANE_MODE_OFF);

                    } else if (isAirplaneModeOn) {
                        miCallBack.onAirplaneModeOn();
                    } else {
                        miCallBack.onAirplaneModeOff();
                    }
                }
            }
        }
    }
}
