package org.pjsip.pjsua2.app;

import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.sdk.util.SdkLog;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.AudioMediaRecorder;

import java.io.File;

/**
 * Records the current SIP call (both directions) into one WAV file in the app's cache; a new
 * recording replaces the last one.
 */
public class SipRecorder {

    private static final String TAG = "SipRecorder";
    private static final String FILE_NAME = "sip_call.wav";

    private AudioMediaRecorder recorder;

    public void createRecorder() {
        clearRecorder();
        try {
            File file = new File(AppContextHolder.getContext().getCacheDir(), FILE_NAME);
            AudioMediaRecorder r = new AudioMediaRecorder();
            r.createRecorder(file.getAbsolutePath());
            recorder = r;
        } catch (Exception e) {
            SdkLog.warn(TAG, "createRecorder failed", e);
        }
    }

    public void startRecord(AudioMedia callMedia) throws Exception {
        if (recorder == null || callMedia == null) {
            return;
        }
        callMedia.startTransmit(recorder);
        PjSipManager.ep.audDevManager().getCaptureDevMedia().startTransmit(recorder);
    }

    public void stopRecord(AudioMedia callMedia) throws Exception {
        if (recorder == null || callMedia == null) {
            return;
        }
        callMedia.stopTransmit(recorder);
        PjSipManager.ep.audDevManager().getCaptureDevMedia().stopTransmit(recorder);
    }

    public void clearRecorder() {
        if (recorder != null) {
            recorder.delete();
        }
        recorder = null;
    }
}
