// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
package org.pjsip.pjsua2;

import java.util.HashSet;
import java.util.Set;

public class AudioMedia {
    private final Set<AudioMedia> sinks = new HashSet<AudioMedia>();
    private float rxLevel = 1.0f;

    public void startTransmit(AudioMedia sink) throws Exception {
        sinks.add(sink);
    }

    public void stopTransmit(AudioMedia sink) throws Exception {
        sinks.remove(sink);
    }

    public boolean isTransmittingTo(AudioMedia sink) {
        return sinks.contains(sink);
    }

    public void adjustRxLevel(float level) throws Exception {
        this.rxLevel = level;
    }

    public float getRxLevel() {
        return rxLevel;
    }
}
