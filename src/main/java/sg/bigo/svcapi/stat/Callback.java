package sg.bigo.svcapi.stat;

/**
 * Takes the SDK's reports: stat events, sent to the servers in batches, and alerts and
 * connection reports, sent over HTTP.
 */
public interface Callback extends sg.bigo.svcapi.net.Callback {

    void reportEvent(StatEvent event);

    void reportAlert(Report report);

    void clearEvents();

    default void report(StatEvent event) {
        reportEvent(event);
    }

    default void report(Report report) {
        reportAlert(report);
    }

    default void onReport(Report report) {
        reportAlert(report);
    }

    default void reportRecord(Report report) {
        reportAlert(report);
    }

    default void send(Report report) {
        reportAlert(report);
    }
}
