package sg.bigo.svcapi;

/** Schedules the reconnect attempts of the linkd connection. */
public interface HeartbeatManager {

    /** Forgets the pending attempt and its back-off. */
    void reset();

    /** Schedules the next attempt. */
    void scheduleRetry();
}
