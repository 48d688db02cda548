package com.lorlator.mobile.audio.callback;

/**
 * Asked to fetch a new media server list, e.g. after the network changed.
 */
public interface MsAddrRefreshListener {
    void requestRefresh();
}
