package sg.bigo.svcapi.lbs;

import sg.bigo.svcapi.ReconnectCallback;

/** The account requests the service answers through LBS; each reports through its callback. */
public interface SvcClient {

    /** Asks for a PIN code by SMS for a uid; the result carries "sms_template". */
    void requestUpdates(long uid, int requestType, ReconnectCallback callback);

    /** Checks the phone bound to a uid for the given pin type; the result carries "cookie". */
    void checkPhone(long uid, int pinType, ReconnectCallback callback);

    /** Asks for the newest app version; the result carries "app_version". */
    void checkVersion(int clientAppId, int lang, String channel, ReconnectCallback callback);

    /** Asks LBS to read a PIN code out by phone call to the uid's phone. */
    void getAudioAuthCode(long uid, ReconnectCallback callback);

    /** Whether the client can take requests. */
    boolean isReady();
}
