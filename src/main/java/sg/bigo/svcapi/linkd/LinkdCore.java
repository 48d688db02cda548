package sg.bigo.svcapi.linkd;

import sg.bigo.svcapi.ReconnectCallback;

/** The linkd connection as the binder wrapper exposes it. */
public interface LinkdCore {

    int getState();

    /** The code of the last failure, 0 when none. */
    int getErrorCode();

    boolean isConnected();

    /** Connected and logged in. */
    boolean isOnline();

    /** Checks the connection and reports the finding through the callback. */
    void requestDiagnosis(ReconnectCallback callback);
}
