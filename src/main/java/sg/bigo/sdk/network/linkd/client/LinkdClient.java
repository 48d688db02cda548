package sg.bigo.sdk.network.linkd.client;

import sg.bigo.svcapi.connection.ConnectionApi;

/** A connection to linkd (as opposed to LBS): it reports its state to ConnStatListeners. */
public interface LinkdClient extends ConnectionApi {
}
