// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
package org.pjsip.pjsua2;

public class AudDevManager {
    private final AudioMedia playback = new AudioMedia();
    private final AudioMedia capture = new AudioMedia();

    public AudioMedia getPlaybackDevMedia() throws Exception {
        return playback;
    }

    public AudioMedia getCaptureDevMedia() throws Exception {
        return capture;
    }
}
