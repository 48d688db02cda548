package sg.bigo.svcapi.linkd;

import sg.bigo.svcapi.network.LinkdAddress;

/** The linkd connection as reports read it. */
public interface LinkdClient {

    /** The server connected to, or null when not connected. */
    LinkdAddress getLinkdAddress();
}
