/*
 * Implements StatReporter by routing calls. Stat events go to AlertEventReporter's batched
 * uploads, but only while the connection is up; alert reports go to HttpAlertReporter's HTTP path;
 * clearEvents empties the batch cache. The constructor is private, so create is the only way to
 * build one.
 */
package sg.bigo.sdk.alert;

import android.content.Context;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.svcapi.stat.StatReporter;

public class AlertManager implements StatReporter {

    private AlertEventReporter eventReporter;
    private HttpAlertReporter httpReporter;

    public static Callback create(Context ctx, UserConfig userConfig,
                                           SdkConnection connection, int version, int defaultAppId) {
        return new AlertManager(ctx, userConfig, connection, version, defaultAppId);
    }

    private AlertManager(Context ctx, UserConfig userConfig, SdkConnection connection,
                                   int version, int defaultAppId) {
        eventReporter = new AlertEventReporter(connection, userConfig);
        httpReporter = new HttpAlertReporter(ctx, userConfig, version, defaultAppId);
    }

    @Override
    public void reportEvent(StatEvent event) {
        // Events reported while disconnected are dropped, not cached for later.
        if (eventReporter.isEnabled()) {
            eventReporter.addEvent(event);
        }
    }

    @Override
    public void reportAlert(Report info) {
        httpReporter.reportAlert(info);
    }

    @Override
    public void clearEvents() {
        eventReporter.clearEvents();
    }
}
