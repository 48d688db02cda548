package sg.bigo.svcapi.stat;

import sg.bigo.svcapi.proto.Marshallable;

/** Sends stats packets to the stats service, and tells its hooks when it can. */
public interface ConnStatsSender {

    /** Sends one stats packet for the given service (or uri) with its sequence number. */
    void send(Marshallable stats, int service, int seq);

    void addHook(ConnStatsHook hook);
}
