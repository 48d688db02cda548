// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
package org.pjsip.pjsua2;

public class AudioMediaRecorder extends AudioMedia {
    private String file;

    public void createRecorder(String file) throws Exception {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public void delete() {
        file = null;
    }
}
