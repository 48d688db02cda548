package com.cmcm.ad.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WindowToastTest {

    @Test
    public void toastWithoutViewLeavesTheQueueWhenItsTimeIsUp() {
        new WindowToast(RuntimeEnvironment.getApplication()).setDuration(Toast.LENGTH_SHORT).show();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(0, WindowToast.activeCount.get());
    }
}
