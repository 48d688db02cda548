package com.yy.sdk.stat;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.connection.ConnStatListener;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.ConnStatsHook;
import sg.bigo.svcapi.stat.ConnStatsSender;

/**
 * Sends the stats packets of the service over the linkd connection, each under the uri its
 * caller names. A packet made while the link is down is dropped. The hooks hear when the link
 * comes up (then stats may be sent) and when it goes down.
 */
public class LinkStatsSender implements ConnStatsSender, ConnStatListener {

    private final SdkConnection link;
    private final CopyOnWriteArrayList<ConnStatsHook> hooks = new CopyOnWriteArrayList<ConnStatsHook>();
    private volatile int state;

    public LinkStatsSender(SdkConnection link) {
        this.link = link;
    }

    @Override
    public void send(Marshallable stats, int service, int seq) {
        if (stats != null && link.isConnected()) {
            link.send(ProtoCodec.encode(service, stats));
        }
    }

    @Override
    public void addHook(ConnStatsHook hook) {
        if (hook != null) {
            hooks.addIfAbsent(hook);
        }
    }

    /** Only a change between up (2) and down (0) reaches the hooks. */
    @Override
    public void onConnStatChanged(int newState) {
        if (newState == state || newState == 1) {
            return;
        }
        state = newState;
        for (ConnStatsHook hook : hooks) {
            if (newState == 2) {
                hook.onConnected();
                hook.onReportConnStats();
            } else {
                hook.onDisconnected();
            }
        }
    }

    @Override
    public void onCookieChanged(int type, byte[] data) {
    }
}
