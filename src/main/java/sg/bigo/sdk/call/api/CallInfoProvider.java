package sg.bigo.sdk.call.api;

/**
 * What the app may read about the peer of the latest call.
 */
public interface CallInfoProvider {
    int getPeerUid();

    String getPeerAccount();

    boolean isRemoteCameraOpen();

    boolean isRemoteMicMuted();
}
