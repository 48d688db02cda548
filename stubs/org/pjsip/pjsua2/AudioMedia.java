// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. There is no network or audio: a registration request is answered
// 200 OK by the stand-in registrar and reported through Account.onRegState; an outgoing call
// rings (180) and is answered (200) by the stand-in peer, reported through Call.onCallState;
// hangup / decline end the call with the given code.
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
