package com.alterel.base.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alterel.security.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** A crash caught by the handler is written to the crash log and listed on the log screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerSDKTest {
    private Thread.UncaughtExceptionHandler saved;
    private final AtomicReference<Throwable> passedOn = new AtomicReference<>();
    private File dir;

    @Before
    public void setUp() {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        Context context = RuntimeEnvironment.getApplication();
        dir = new File(context.getFilesDir(), "crash");
        CrashHandlerSDK.INSTANCE.setFileSavePath(dir.getPath() + File.separator)
                .setChannelIdString("200")
                .setProcName("main")
                .setDataVersionInt(1);
        CrashHandlerSDK.INSTANCE.init(context, "59");
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void uncaughtCrashIsWrittenToLogAndPassedOn() {
        IllegalStateException crash = new IllegalStateException("boom in test");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, passedOn.get());
        File[] logs = MyCrashHandler.getInstance().getTempLogs();
        assertEquals(1, logs.length);
        String text = LogListAdapter.readFile(logs[0]);
        assertTrue(text.contains("IllegalStateException: boom in test"));
        assertTrue(text.contains("channel=200"));
        assertTrue(text.contains("process=main"));

        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.logs);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyText).getVisibility());
    }
}
