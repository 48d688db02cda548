// Stand-in for a phone-state library (not served): whether the phone has no call now, from the
// platform's telephony state.
package com.phone.state.monitor;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class CallStateManagerHolder {
    private static final CallStateManagerHolder INSTANCE = new CallStateManagerHolder();

    private Context context;

    private CallStateManagerHolder() {
    }

    public static CallStateManagerHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** True when no call rings or runs; also true before init or without permission. */
    public boolean isIdle() {
        if (context == null) {
            return true;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null || tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return true;
        }
    }
}
