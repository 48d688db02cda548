package sg.bigo.svcapi;

import sg.bigo.svcapi.connection.ConnectionApi;

/** Where a connection makes itself known once built. */
public interface ConnRegistry {
    void register(ConnectionApi connection);
}
