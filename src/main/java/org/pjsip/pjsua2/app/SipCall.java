package org.pjsip.pjsua2.app;

import com.yy.sdk.util.SdkLog;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * A call of a SipAccount. State changes go to PjSipManager; once media is up the call's audio is
 * connected to the sound device.
 */
public class SipCall extends Call {

    private static final String TAG = "SipCall";

    private final SipAccount account;
    private AudioMedia audioMedia;
    private boolean muted;

    public SipCall(SipAccount account, int callId) {
        super(account, callId);
        this.account = account;
    }

    public SipAccount getAccount() {
        return account;
    }

    /** Rejects an incoming call with 603 Decline and the given reason. */
    public void declineCallWithReason(String reason) {
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
        prm.setReason(reason);
        try {
            hangup(prm);
        } catch (Exception e) {
            SdkLog.warn(TAG, "decline failed", e);
        }
    }

    /** Stops (or restarts) sending the microphone to the call. */
    public void mute(boolean mute) {
        if (audioMedia == null || muted == mute) {
            muted = mute;
            return;
        }
        try {
            AudioMedia capture = PjSipManager.ep.audDevManager().getCaptureDevMedia();
            if (mute) {
                capture.stopTransmit(audioMedia);
            } else {
                capture.startTransmit(audioMedia);
            }
            muted = mute;
        } catch (Exception e) {
            SdkLog.warn(TAG, "mute failed", e);
        }
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        PjSipManager.getInstance().notifyCallState(this, prm);
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        try {
            audioMedia = getAudioMedia(0);
            AudioMedia playback = PjSipManager.ep.audDevManager().getPlaybackDevMedia();
            AudioMedia capture = PjSipManager.ep.audDevManager().getCaptureDevMedia();
            audioMedia.startTransmit(playback);
            if (!muted) {
                capture.startTransmit(audioMedia);
            }
            PjSipManager.getInstance().setAudioMedia(audioMedia);
        } catch (Exception e) {
            SdkLog.warn(TAG, "media setup failed", e);
        }
    }
}
