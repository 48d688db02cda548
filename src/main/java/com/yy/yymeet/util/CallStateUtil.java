package com.yy.yymeet.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The state of the phone's own (cellular) call.
 */
public class CallStateUtil {

    /**
     * TelephonyManager.CALL_STATE_IDLE (0), _RINGING (1) or _OFFHOOK (2); idle when the state
     * cannot be read (no telephony or no permission).
     */
    public static int getCallState(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? TelephonyManager.CALL_STATE_IDLE : tm.getCallState();
        } catch (SecurityException e) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }
}
