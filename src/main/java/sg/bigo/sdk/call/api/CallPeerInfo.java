package sg.bigo.sdk.call.api;

/**
 * The peer of the latest call as CallApiImpl tracks it: who it is, and the camera and mic state
 * it last told us (screen_info).
 */
public class CallPeerInfo implements CallInfoProvider {
    public int callId;
    public int peerUid;
    public String peerAccount;
    public String remoteInfo;
    public boolean remoteCameraOpen;
    public boolean remoteMicMuted;

    @Override
    public int getPeerUid() {
        return peerUid;
    }

    @Override
    public String getPeerAccount() {
        return peerAccount;
    }

    @Override
    public boolean isRemoteCameraOpen() {
        return remoteCameraOpen;
    }

    @Override
    public boolean isRemoteMicMuted() {
        return remoteMicMuted;
    }
}
