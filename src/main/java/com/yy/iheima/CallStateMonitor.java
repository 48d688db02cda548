/*
 * Keeps one shared view of whether any SIM is in a call and passes changes on to registered
 * listeners. start() subscribes the primary manager, then probes for a second manager through the
 * "phone2" system service and through a reflective getSecondary() call. It uses direct or
 * reflective listen and getCallState calls depending on the object's type. The two per-SIM states
 * are combined by taking their maximum, and listeners hear only when that combined value changes;
 * isIdle is seeded by start() and then follows it.
 */
package com.yy.iheima;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.yy.sdk.util.SdkLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// Tracks the call state of the primary and, on dual sim phones, the secondary telephony manager.
public class CallStateMonitor {
    /**
     * Eagerly created singleton; until start() is called, isIdle reports its initial true.
     */
    private static CallStateMonitor INSTANCE = new CallStateMonitor();

    private boolean isIdle = true;

    public interface CallStateListener {
        public void onCallStateChanged2(int callState, String incomingNumber);
    }

    public static CallStateMonitor getInstance() {
        return INSTANCE;
    }

    private CallStateMonitor() {

    }

    public boolean isIdle() {
        return isIdle;
    }

    public void start(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        
        telephonyManager.listen(primaryListener, PhoneStateListener.LISTEN_CALL_STATE);
        telephonyCallState = telephonyManager.getCallState();
        
        try {
            Object phone2 = context.getSystemService("phone2");

            if (phone2 != null) {
                SdkLog.info("YYPhoneStateListener", "dual sim phone get by phone2");
                if (phone2 instanceof TelephonyManager) {
                    TelephonyManager phoneForSecond = (TelephonyManager) phone2;
                    phoneForSecond.listen(secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                    secondaryCallState = phoneForSecond.getCallState();
                } else {
                    secondaryCallState = reflectCallState(phone2);
                    listenReflectively(phone2, secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                }                
            }

            // Checked even when phone2 was found. If both exist, the secondary listener is
            // registered on both, and this probe's state overwrites the first one's.
            Object secondary = getSecondaryManager(telephonyManager);

            if (secondary != null) {
                SdkLog.info("YYPhoneStateListener", "dual sim phone get by getSecondary");
                if (secondary instanceof TelephonyManager) {
                    TelephonyManager secondaryTelephony = (TelephonyManager) secondary;
                    secondaryTelephony.listen(secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                    secondaryCallState = secondaryTelephony.getCallState();
                } else {
                    secondaryCallState = reflectCallState(secondary);
                    listenReflectively(secondary, secondaryListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception e) {
            // A failure while probing leaves the secondary state as it was, and the isIdle seed
            // below still runs.
            SdkLog.warn("YYPhoneStateListener", "get dual sim phone throws exception", e);
        }
        // Idle only when both SIMs report CALL_STATE_IDLE; a ringing or off-hook line on either
        // makes it false.
        isIdle = (telephonyCallState == TelephonyManager.CALL_STATE_IDLE && 
                    secondaryCallState == TelephonyManager.CALL_STATE_IDLE);
        SdkLog.info("YYPhoneStateListener", "phone state=" + telephonyCallState + ";" + secondaryCallState);
    }
    
    private static Object getSecondaryManager(TelephonyManager firstTelephony) {
        try {
            // getDeclaredMethod finds only a method declared on the manager's own runtime class; a
            // missing method throws and yields null.
            Method getSecondary = firstTelephony.getClass().getDeclaredMethod("getSecondary");
            if (getSecondary != null) {
                return getSecondary.invoke(firstTelephony);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
    
    /**
     * Returns CALL_STATE_IDLE when the call fails.
     */
    private static int reflectCallState(Object secondaryTelephony) {
        try {
            Method getCallState = secondaryTelephony.getClass().getMethod("getCallState");
            int callState = TelephonyManager.CALL_STATE_IDLE;
            if (getCallState != null) {
                // The boxed return is cast to Integer; a missing method, a wrong return type or an
                // invocation failure is caught and reported as idle.
                callState = (Integer)getCallState.invoke(secondaryTelephony);
                SdkLog.info("YYPhoneStateListener", "getCallState " + callState + " through reflection");
            }
            return callState;
        } catch (Exception e) {
            SdkLog.verbose("YYPhoneStateListener", "call getCallState throws exception", e);
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }
    
    private static void listenReflectively(Object secondaryTelephony, PhoneStateListener listener, int eventMask) {
        try {
            // Looks up a public listen(PhoneStateListener, int) on the object; failures are logged
            // at verbose level, and the secondary SIM then goes unwatched.
            Method listenMethod = secondaryTelephony.getClass().getMethod("listen", PhoneStateListener.class, Integer.TYPE);
            if (listenMethod != null) {
                listenMethod.invoke(secondaryTelephony, listener, eventMask);
                SdkLog.info("YYPhoneStateListener", "listen phone state through reflection");
            }
        } catch (Exception e) {
            SdkLog.verbose("YYPhoneStateListener", "listen phone state throws exception", e);
        }
    }

   

    private final List<CallStateListener> callStateListeners = new ArrayList<CallStateListener>();

    /**
     * Adding the same listener twice has no effect.
     */
    public void addListener(CallStateListener listener) {
        synchronized (callStateListeners) {
            if (!callStateListeners.contains(listener)) {
                callStateListeners.add(listener);
            }
        }
    }

    private void notifyCallStateChanged(int state, String incomingNumber) {
        SdkLog.info("YYPhoneStateListener", "call state changed state=" + state);
        // state is the combined maximum, so isIdle turns false as soon as either SIM leaves idle.
        isIdle = (TelephonyManager.CALL_STATE_IDLE == state);
        
        // Listeners are called on a snapshot outside the lock, so a callback may call addListener
        // without a ConcurrentModificationException and without holding the lock.
        List<CallStateListener> listeners = new ArrayList<CallStateMonitor.CallStateListener>();
        synchronized (callStateListeners) {
            listeners.addAll(callStateListeners);
        }
        for (CallStateListener listener : listeners) {
            listener.onCallStateChanged2(state, incomingNumber);
        }
    }
    
    private int telephonyCallState = TelephonyManager.CALL_STATE_IDLE;
    
    private PhoneStateListener primaryListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            SdkLog.info("YYPhoneStateListener", "call1 state changed state=" + state);
            
            // The combined state is the larger of the two, relying on IDLE < RINGING < OFFHOOK (0,
            // 1, 2). Example: primary OFFHOOK and secondary RINGING gives 2; when the primary
            // hangs up the result is 1, which differs, so listeners get RINGING with this
            // callback's incomingNumber.
            int oldCallState = Math.max(telephonyCallState, secondaryCallState);
            telephonyCallState = state;
            int newCallState = Math.max(telephonyCallState, secondaryCallState);

            if (newCallState != oldCallState) {
                notifyCallStateChanged(newCallState, incomingNumber);
            }
        }
    };
    
    private int secondaryCallState = TelephonyManager.CALL_STATE_IDLE;
    
    private PhoneStateListener secondaryListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            SdkLog.info("YYPhoneStateListener", "call2 state changed state=" + state);
            
            // Mirrors the primary listener but updates the secondary state. A change that leaves
            // the maximum unchanged, such as the secondary ringing while the primary is off-hook,
            // is not reported.
            int oldCallState = Math.max(telephonyCallState, secondaryCallState);
            secondaryCallState = state;
            int newCallState = Math.max(telephonyCallState, secondaryCallState);
            
          if (newCallState != oldCallState) {
              notifyCallStateChanged(newCallState, incomingNumber);
          }
        }
    };
}
