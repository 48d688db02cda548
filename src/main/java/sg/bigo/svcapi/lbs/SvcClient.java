package sg.bigo.svcapi.lbs;

import sg.bigo.svcapi.ReconnectCallback;

/** The account requests the service answers through LBS; each reports through its callback. */
public interface SvcClient {

    /** Asks for account updates of a uid (e.g. a changed phone binding). */
    void requestUpdates(long uid, int requestType, ReconnectCallback callback);

    /** Checks the phone bound to a uid for the given action. */
    void checkPhone(long uid, int actionType, ReconnectCallback callback);

    /** Asks for the newest app version; the result carries "app_version". */
    void checkVersion(int versionCode, int accountType, String imei, ReconnectCallback callback);

    /** Asks LBS to read a PIN code out by phone call. */
    void getAudioAuthCode(long type, ReconnectCallback callback);

    /** Whether the client can take requests. */
    boolean isReady();
}
