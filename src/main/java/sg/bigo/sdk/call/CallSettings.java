package sg.bigo.sdk.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.log.LogHelper;

/**
 * Process-wide watcher of the system phone state. Once init has run it is enabled, follows
 * TelephonyManager call states (0 idle, 1 ringing, 2 off hook) and hands each change to the
 * registered listeners: PhoneCallListener (IP calls hold or drop) and CallStatusListener (PSTN
 * stats).
 */
public class CallSettings {
    private static final String TAG = "sdk-call";
    private static CallSettings sInstance;

    private final List<PhoneCallListener> phoneListeners = new ArrayList<PhoneCallListener>();
    private final List<CallStatusListener> statusListeners = new ArrayList<CallStatusListener>();
    private volatile int phoneState = TelephonyManager.CALL_STATE_IDLE;
    private boolean enabled = false;

    public interface PhoneCallListener {
        void onPhoneStateChanged(int state, String number);
    }

    public interface CallStatusListener {
        void onCallStatusChanged(int type, String number);
    }

    public static synchronized CallSettings getInstance() {
        if (sInstance == null) {
            sInstance = new CallSettings();
        }
        return sInstance;
    }

    /**
     * Only the first call registers with the telephony service; later calls do nothing.
     */
    public synchronized void init(Context context) {
        if (enabled) {
            return;
        }
        enabled = true;
        final TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    tm.listen(new PhoneStateListener() {
                        @Override
                        public void onCallStateChanged(int state, String phoneNumber) {
                            onPhoneState(state, phoneNumber);
                        }
                    }, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {
                    LogHelper.warning(TAG, "listen phone state failed", e);
                }
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPhoneIdle() {
        return phoneState == TelephonyManager.CALL_STATE_IDLE;
    }

    public void addListener(PhoneCallListener listener) {
        synchronized (phoneListeners) {
            if (listener != null && !phoneListeners.contains(listener)) {
                phoneListeners.add(listener);
            }
        }
    }

    public void registerStatusListener(CallStatusListener listener) {
        synchronized (statusListeners) {
            if (listener != null && !statusListeners.contains(listener)) {
                statusListeners.add(listener);
            }
        }
    }

    /**
     * A system phone state change: recorded, then given to every listener.
     */
    public void onPhoneState(int state, String number) {
        LogHelper.verbose(TAG, "phone state " + phoneState + " -> " + state);
        phoneState = state;
        List<PhoneCallListener> phones;
        synchronized (phoneListeners) {
            phones = new ArrayList<PhoneCallListener>(phoneListeners);
        }
        for (PhoneCallListener l : phones) {
            l.onPhoneStateChanged(state, number);
        }
        List<CallStatusListener> statuses;
        synchronized (statusListeners) {
            statuses = new ArrayList<CallStatusListener>(statusListeners);
        }
        for (CallStatusListener l : statuses) {
            l.onCallStatusChanged(state, number);
        }
    }
}
