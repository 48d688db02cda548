package sg.bigo.svcapi.stat;

/**
 * Told about the connection the stats go over: when it comes up or goes down, and when stats
 * may be sent. Each callback is optional.
 */
public interface ConnStatsHook {

    default void onConnected() {
        onStatsReady();
    }

    default void onDisconnected() {
    }

    default void onStatsReady() {
    }

    /** Connection stats may be sent now. */
    default void onReportConnStats() {
    }
}
