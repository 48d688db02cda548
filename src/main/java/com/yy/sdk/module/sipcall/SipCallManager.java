package com.yy.sdk.module.sipcall;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import org.pjsip.pjsua2.app.PjSipManager;
import org.pjsip.pjsua2.app.SipAccountInfo;

/**
 * The service side of ISipCall: the app's SipImplService drives SIP calls of PjSipManager through
 * it, and PjSipManager's events go back to the app through the registered SipCallListener.
 * The method names are the ones the app calls; what each does follows its use in
 * SipImplService and P2pCallManager (e.g. setMuted switches the speaker, setVideoEnabled mutes).
 */
public class SipCallManager extends ISipCall.Stub implements SipCallBridge {

    private static final String TAG = "SipCallManager";

    private final Context context;
    private final PjSipManager sipManager;
    private volatile SipCallListener listener;

    public SipCallManager(Context context) {
        this.context = context;
        this.sipManager = PjSipManager.getInstance();
        this.sipManager.registerListener(this);
    }

    // ---- ISipCall: the app's calls ----

    @Override
    public void registerCallback(SipCallListener listener) {
        this.listener = listener;
    }

    /** The caller's number of the current call (the user part of its remote uri). */
    @Override
    public String getCallId() {
        return sipManager.getRemoteAddress();
    }

    /** Whether an account is registered, so a call can reach this phone now. */
    @Override
    public boolean isCalling() {
        return sipManager.isRegistered() || sipManager.isTestRegistered();
    }

    @Override
    public void makeCall(String number, boolean sipOnly) {
        sipManager.callOut(number, sipOnly, context);
    }

    /** Answers the incoming call. */
    @Override
    public void onCallAnswered() {
        sipManager.answerCall();
    }

    /** Hangs up; true when the call had been answered. */
    @Override
    public boolean onCallReleased() {
        boolean answered = sipManager.isCallAnswered();
        sipManager.rejectCall();
        return answered;
    }

    /** After a hang-up: the speaker goes back off. */
    @Override
    public void onRegisterSuccessful() {
        audioManager().setSpeakerphoneOn(false);
    }

    /** Whether a call is going on. */
    @Override
    public boolean onCallOutRing() {
        return sipManager.isCalling();
    }

    /** When the call was answered, in wall-clock ms (0 before). */
    @Override
    public long getDuration() {
        return sipManager.getBaseTime();
    }

    /** The round trip of the call's media in ms. */
    @Override
    public float getVolume() {
        return sipManager.getSignal();
    }

    /** Sends DTMF digits; false when there is no call or they could not be sent. */
    @Override
    public boolean onRegisterFailed(String digits) {
        return sipManager.sendDTMF(digits);
    }

    /** Whether the speaker is on. */
    @Override
    public boolean isMuted() {
        return audioManager().isSpeakerphoneOn();
    }

    /** Switches the speaker on or off. */
    @Override
    public void setMuted(boolean speakerOn) {
        audioManager().setSpeakerphoneOn(speakerOn);
    }

    /** Whether the microphone is muted. */
    @Override
    public boolean isSpeakerOn() {
        return sipManager.isMute();
    }

    /** Mutes or unmutes the microphone. */
    @Override
    public void setVideoEnabled(boolean mute) {
        sipManager.mute(mute);
    }

    /**
     * Whether a call goes out through the number's own SIP server (the main account) rather than
     * the app's: the choice PjSipManager.callOut makes.
     */
    @Override
    public boolean isVideoEnabled() {
        return !TextUtils.isEmpty(SyncSettings.getSip()) && (!sipManager.testCMSipServer()
                || sipManager.exactTestRegisteredStatus() == PjSipManager.SIP_ACCOUNT_INFO_NULL);
    }

    private AudioManager audioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // ---- SipCallBridge: PjSipManager's events ----

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onRegisterSuccessful(SipAccountInfo info) {
        SipCallListener l = listener;
        if (l != null) {
            try {
                l.onRegisterSuccessful();
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onRegisterSuccessful", e);
            }
        }
    }

    @Override
    public void onRegisterFailed2(String errMsg) {
        SipCallListener l = listener;
        if (l != null) {
            try {
                l.onRegisterFailed(errMsg);
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onRegisterFailed", e);
            }
        }
    }

    /**
     * An incoming call rings: the app shows it (its onRegisterFailed2 handles incoming calls).
     * When the app's call service isn't listening yet, the call reached this phone directly: the
     * app is told so (CallReceiver starts the call service for it).
     */
    @Override
    public void onCallIncoming(String callId, boolean mustCheck) {
        SipCallListener l = listener;
        if (l == null) {
            Intent direct = new Intent("net.call2me.action.SIP_INBOUND_CALL_DIRECT");
            direct.setPackage(context.getPackageName());
            direct.putExtra("extra_sip_inbound_call", callId);
            context.sendBroadcast(direct);
        } else {
            try {
                l.onRegisterFailed2(callId);
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onCallIncoming", e);
            }
        }
    }

    @Override
    public void onCallOutRing(String callId) {
        SipCallListener l = listener;
        if (l != null) {
            try {
                l.onCallOutRing();
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onCallOutRing", e);
            }
        }
    }

    /** Early media (183) while ringing out: the app stops its ringback. */
    @Override
    public void onCallReleased2() {
        SipCallListener l = listener;
        if (l != null) {
            try {
                l.onCallReleased();
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onCallReleased", e);
            }
        }
    }

    @Override
    public void onCallEstablished2() {
        SipCallListener l = listener;
        if (l != null) {
            try {
                l.onCallEstablished();
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onCallEstablished", e);
            }
        }
    }

    @Override
    public void onCallStateChanged(int state) {
        SipCallListener l = listener;
        if (l != null) {
            try {
                l.onCallStateChanged(state);
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onCallStateChanged", e);
            }
        }
    }

    @Override
    public void onCallMissed(int code) {
        SipCallListener l = listener;
        if (l != null) {
            try {
                l.onCallMissed(code);
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onCallMissed", e);
            }
        }
    }

    @Override
    public void onCallOutFailed(int code) {
        SipCallListener l = listener;
        if (l != null) {
            try {
                l.onCallOutFailed(code);
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onCallOutFailed", e);
            }
        }
    }

    @Override
    public void onCallEnd(int code) {
        SipCallListener l = listener;
        if (l != null) {
            try {
                l.onCallEnd(code);
            } catch (RemoteException e) {
                SdkLog.warn(TAG, "onCallEnd", e);
            }
        }
    }
}
