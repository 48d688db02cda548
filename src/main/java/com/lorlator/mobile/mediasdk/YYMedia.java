package com.lorlator.mobile.mediasdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The audio engine as the call code drives it (members whose use shows no meaning keep their
 * shrunk names). This build has no native engine: the stand-in binds at once, keeps the
 * settings it is given (volumes, modes, servers, session) so reads return them, carries no audio
 * and counts no traffic. Ring tones complete at once. Once a started session has its servers, it
 * reports its link up (901) to the link listener, and, once the call is accepted too, the link to
 * the peer up (902).
 */
public class YYMedia {

    /** Result of binding the media service. */
    public interface OnMediaServiceBoundListener {
        void onMediaServiceBound(boolean isSuccess);
    }

    /** Link state changes while a call runs. */
    public interface OnMediaStatusListener {
        void onStatusChanged(int state);
    }

    /** Engine events of a running call. */
    public interface OnMediaEventListener {
        void onEvent(int event);
    }

    /** A ring tone finished playing. */
    public interface OnRingToneCompleteListener {
        void onRingToneComplete();
    }

    /** Models whose audio path plays in stereo. */
    public static final Set<String> STEREO_MODELS = Collections.unmodifiableSet(new HashSet<String>());

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean bound;
    private boolean running;
    private int logLevel;
    private String logDir;
    /** Link state: the media link is up. */
    private static final int LINK_CONNECTED = 901;
    /** Link state: the media link to the peer is up (the call accepted). */
    private static final int PEER_CONNECTED = 902;

    private OnMediaStatusListener linkListener;
    private boolean linkReported;
    private boolean peerReported;
    private OnMediaEventListener eventListener;
    private int speakerVolume = 100;
    private int micVolume = 100;
    private int mode;
    private boolean speakerOn;
    private int sessionId;
    private final List<MediaServerInfo> servers = new ArrayList<MediaServerInfo>();

    public YYMedia(Context context) {
        this.context = context;
    }

    /** Log level and directory. */
    public void setLogConfig(int level, String dir) {
        logLevel = level;
        logDir = dir;
    }

    /** Binds the media service; the answer comes on the main thread. */
    public void bindService(final OnMediaServiceBoundListener listener) {
        bound = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMediaServiceBound(true);
                }
            }
        });
    }

    public void setOnMediaStatusListener(OnMediaStatusListener listener) {
        linkListener = listener;
        reportLinkIfReady();
    }

    public void setOnMediaEventListener(OnMediaEventListener listener) {
        eventListener = listener;
    }

    /** True while the service is bound. */
    public boolean isBound() {
        return bound;
    }

    /** Proxy address and port of the link (off when the flag is false). */
    public void setProxy(boolean useProxy, int proxyIp, short proxyPort) {
    }

    /** Proxy user and password. */
    public void setProxyAuth(boolean useProxy, String user, String password) {
    }

    /** Session: source id, session ids, cookie, time stamp and protocol version. */
    public void setSessionInfo(int srcId, int sid, int sid2, byte[] cookie, int timestamp, int version) {
        sessionId = sid;
        reportLinkIfReady();
    }

    /** Media servers for the session. */
    public void setMediaServers(int type, ArrayList<? extends MediaServerInfo> list) {
        servers.clear();
        if (list != null) {
            servers.addAll(list);
        }
        reportLinkIfReady();
    }

    /** Starts the session on the given servers. */
    public void startSession() {
        running = true;
        reportLinkIfReady();
    }

    /** Stops the media. */
    public void stop() {
        running = false;
        linkReported = false;
        peerReported = false;
    }

    /** Releases the session. */
    public void releaseSession() {
        running = false;
        linkReported = false;
        peerReported = false;
        servers.clear();
    }

    /** Unbinds the service. */
    public void unbindService() {
        bound = false;
        running = false;
        linkReported = false;
        peerReported = false;
    }

    /**
     * The link of a running session with its servers is up: reported once (901) to the link
     * listener, and the link to the peer (902) once the call is accepted; on the main thread as
     * the engine's own thread would hand them over.
     */
    private void reportLinkIfReady() {
        final OnMediaStatusListener listener = linkListener;
        if (!running || listener == null || sessionId == 0 || servers.isEmpty()) {
            return;
        }
        final List<Integer> states = new ArrayList<Integer>();
        if (!linkReported) {
            linkReported = true;
            states.add(LINK_CONNECTED);
        }
        if (accepted && !peerReported) {
            peerReported = true;
            states.add(PEER_CONNECTED);
        }
        if (states.isEmpty()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (int state : states) {
                    if (running && linkListener == listener) {
                        listener.onStatusChanged(state);
                    }
                }
            }
        });
    }

    public void setLoudMicVolume(boolean enable, int value) {
    }

    public void z(boolean enable, float value) {
    }

    public void setJitterRange(int jitterMin, int jitterMax) {
    }

    public void setBandwidth(int low, int high) {
    }

    public void enableChannelSpeedup(int timeoutMs) {
    }

    public void setBitrateCoefficient(int level) {
    }

    public void setLoginNotify(boolean first) {
    }

    public void setLoginStreamSupport(boolean enable) {
    }

    public void setMute(boolean mute) {
    }

    public void useRemoteAudioStream(boolean enable) {
    }

    public void setMicTransmit(boolean enable) {
    }

    public void enableLowDelay(boolean enable) {
    }

    public void setAecmMode(int mode) {
        this.mode = mode;
    }

    public void n(boolean enable) {
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public void setVideoRoom(boolean videoRoom) {
    }

    public void enablePcr(boolean enable) {
    }

    public void setStereo(boolean stereo) {
    }

    public void a(boolean enable) {
    }

    public void setSupportTransBroadcast(boolean broadcast) {
    }

    public void h() {
    }

    public void j() {
    }

    public void w() {
    }

    public void startSdk() {
    }

    public void c() {
    }

    public void d() {
    }

    /** Sets the microphone volume. */
    public void setMicVolume(int volume) {
        micVolume = volume;
    }

    /** Sends a DTMF digit. */
    public void sendDtmf(byte digit) {
    }

    /** Speaker volume. */
    public int e() {
        return speakerVolume;
    }

    /** Microphone volume. */
    public int f() {
        return micVolume;
    }

    /** Round-trip times in ms (none measured here). */
    public int getInputRtt() {
        return 0;
    }

    public int getOutputRtt() {
        return 0;
    }

    /** Bytes sent and received (none here). */
    public int getSentBytes() {
        return 0;
    }

    public int getReceivedBytes() {
        return 0;
    }

    /** Plays a ring tone; without an engine it completes at once. */
    public void playRingTone(byte[] data, final OnRingToneCompleteListener done, boolean loop) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (done != null) {
                    done.onRingToneComplete();
                }
            }
        });
    }

    /** Stops the ring tone. */
    public void stopRingTone() {
    }

    private boolean accepted;
    private int audioConfig;
    private int peerNetworkType;
    private boolean callMode;
    private int ptime;
    private boolean dtx;
    private boolean rsEnabled;
    private boolean rsFlag;
    private boolean multiFrame;
    private boolean congAvoid;
    private boolean p2pEnabled;
    private boolean p2pFirst;
    private boolean statsRunning = true;

    /** Whether the call was accepted (the engine sends media only then). */
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
        reportLinkIfReady();
    }

    /** Audio settings for this side's and the peer's network type. */
    public void setAudioConfig(int myNetworkType, int peerNetworkType) {
        audioConfig = myNetworkType;
        this.peerNetworkType = peerNetworkType;
    }

    /** Resumes the session after a pause. */
    public void resume() {
        running = true;
        reportLinkIfReady();
    }

    public void setCallMode(boolean inCallMode) {
        callMode = inCallMode;
    }

    /** Packet time in ms. */
    public void setPtime(int ms) {
        ptime = ms;
    }

    public void setDtx(boolean enable) {
        dtx = enable;
    }

    public void setRsEnabled(boolean enable) {
        rsEnabled = enable;
    }

    public void setRsFlag(boolean flag) {
        rsFlag = flag;
    }

    public void setMultiFrame(boolean enable) {
        multiFrame = enable;
    }

    public void setCongAvoid(boolean enable) {
        congAvoid = enable;
    }

    public void enableP2p(boolean enable, boolean first) {
        p2pEnabled = enable;
        p2pFirst = first;
    }

    public void stopStats() {
        statsRunning = false;
    }

    /** Times and total ms the voice broke up (none without an engine). */
    public int getBrokenVoiceTimes() {
        return 0;
    }

    public int getBrokenVoiceTotalTs() {
        return 0;
    }

    /** Voice and silence counters received / sent (none here). */
    public void getRecvCounters(int[] counters) {
        Arrays.fill(counters, 0);
    }

    public void getSendCounters(int[] counters) {
        Arrays.fill(counters, 0);
    }

    /** An engine statistic by type (none measured here). */
    public int getStat(int type) {
        return 0;
    }
}
