package sg.bigo.sdk.call;

/**
 * Who this client is, as the call side sees it: the app gives its own uid, app id and session id
 * (read from the service); the stats ask getMyPhone for the user's own number.
 */
public abstract class CallInfo2 {
    public abstract int getUid();

    public abstract int getAppId();

    public abstract long getSessionId();

    /**
     * The user's own phone number, or null when the app does not give one.
     */
    public String getMyPhone() {
        return null;
    }
}
