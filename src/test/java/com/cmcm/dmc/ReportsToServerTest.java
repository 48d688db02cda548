package com.cmcm.dmc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.yy.iheima.testing.ServerRun;

import java.time.Duration;
import java.util.List;

import localserver.Main;
import localserver.Reports;

import sg.bigo.sdk.alert.AlertManager;
import sg.bigo.svcapi.stat.Report;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reports a signed-in user's app sends reach the replacement with their fields: a failed link
 * step as an alert (event and error type, error code, uri), an app removed from the device as a
 * DMC event with its data.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsToServerTest {
    private Main server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void reportsArriveWithTheirFields() throws Exception {
        server = ServerRun.startServer();
        ServerRun.signUp(server, "reports@mail.example");
        Application app = RuntimeEnvironment.getApplication();
        // an app removed from the device (the DMC collector's event)
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED,
                Uri.parse("package:com.example.removed")));

        // a failed link connect as the link reports it (type, step, result, the uri pending)
        Report report = new Report();
        report.type = 7;
        report.subType = 4;
        report.prevStat = 512279;
        report.resultCode = 10;
        AlertManager.create(app, null, null, 1, 14).reportAlert(report);

        String alert = null;
        String dmc = null;
        for (int i = 0; i < 100 && (alert == null || dmc == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            List<String> received = Reports.received(server);
            for (String line : received) {
                if (line.startsWith("alert:")) {
                    alert = line;
                } else if (line.startsWith("dmc:")) {
                    dmc = line;
                }
            }
        }
        assertTrue("alert: " + alert, alert != null
                && alert.startsWith("alert: event_type=7 error_type=4 error_code=10 uri=512279 "));
        assertTrue("dmc: " + dmc, dmc != null && dmc.startsWith("dmc: event=uninst_app ")
                && dmc.contains("\"packageName\":\"com.example.removed\""));
    }
}
