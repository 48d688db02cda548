package sg.bigo.svcapi.link;

import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.WakeLockController;

/** The linkd connection as the service drives it. */
public interface LinkClient {

    boolean isConnected();

    boolean isConnecting();

    /** Reconnects now; the callback gets the result. */
    void reconnect(ReconnectCallback callback);

    /** Sends a keep-alive under the given wake lock; false when not connected. */
    boolean onKeepAlive(WakeLockController wakeLock);
}
