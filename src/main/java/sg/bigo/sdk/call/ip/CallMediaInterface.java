package sg.bigo.sdk.call.ip;

import android.app.Notification;

/**
 * Audio side of a call the API uses: speaker and mic, DTMF, traffic and RTT, the in-call
 * notification and the ring tones.
 */
public interface CallMediaInterface {
    /**
     * Told when a tone played once has finished.
     */
    interface RingtoneCallback {
        void onCompletion();
    }

    void disableSpeaker();

    void enableSpeaker();

    boolean isSpeakerOn();

    void muteAudio();

    void unmuteAudio();

    boolean isAudioMuted();

    void enableMicTransmit();

    void disableMicTransmit();

    boolean sendDtmf(byte digit);

    void dumpStats(StringBuilder sb);

    int getTotalTraffic();

    int getAudioRtt(boolean isInput);

    void setCallNotification(int id, Notification notify);

    void playRingTone(String resFile, RingtoneCallback callback, boolean ring);

    void stopRingTone();

    void startMedia();

    boolean stopMedia();

    long getMediaDurationMs();
}
