package com.yy.iheima.settings.feedback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.yy.iheima.R;
import com.yy.iheima.testing.ServerRun;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import localserver.Main;
import localserver.Reports;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A crash of the running app leaves its log, and the next feedback the user sends from the
 * feedback screen carries it to the feedback server (the replacement prints the archive's files).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashFeedbackTest {
    private Main server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void crashLogReachesTheNextFeedback() throws Exception {
        server = ServerRun.startServer();
        ServerRun.signUp(server, "crash@mail.example");

        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash for the feedback test");
            }
        });
        crashing.start();
        crashing.join();

        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_feedback_input)).setText("It closed by itself");
        ((EditText) screen.findViewById(R.id.et_feedback_email)).setText("user@mail.example");
        screen.findViewById(R.id.btn_submit).performClick();

        String feedback = null;
        for (int i = 0; i < 100 && feedback == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            List<String> received = Reports.received(server);
            for (String line : received) {
                if (line.startsWith("feedback:")) {
                    feedback = line;
                }
            }
        }
        assertTrue("feedback received: " + feedback, feedback != null
                && feedback.contains("content=It closed by itself") && feedback.matches("(?s).*crash_\\d+\\.log.*"));
    }

    /** A log folder that is gone by the time it is zipped leaves an empty archive, not a failure. */
    @Test
    public void missingLogFolderZipsToAnEmptyArchive() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        File zip = new File(dir, "logs.zip");
        ZipUtils.INSTANCE.zipPath(new File(dir, "gone").getPath(), zip.getPath());
        assertTrue(zip.isFile());
    }
}
