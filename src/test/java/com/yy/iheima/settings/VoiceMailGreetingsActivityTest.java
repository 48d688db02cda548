package com.yy.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.cmcm.xiaohao.NumberCallsTest;
import com.yy.iheima.R;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.synconfig.SyncSettings;

import java.time.Duration;

import localserver.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The voice-mail greeting screen opens on the stored choice with both options on show; with no
 * greeting uploaded yet, picking the custom one switches the screen only and stores nothing; the
 * default picked while recording, once the server takes it, leaves the record button to record again.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMailGreetingsActivityTest {

    @Test
    public void customChoiceWithoutAnUploadSwitchesOnlyTheScreen() {
        SyncSettings.setVoiceMailGreetingSwitch(1);
        SyncSettings.setCustomVoiceMailUrl("");
        VoiceMailGreetingsActivity screen = Robolectric.buildActivity(VoiceMailGreetingsActivity.class).setup().get();
        View defaultLayout = screen.findViewById(R.id.ll_default_layout);
        assertEquals(View.GONE, defaultLayout.getVisibility());
        assertTrue(screen.findViewById(R.id.iv_default_voice_mail_option).isShown());
        assertTrue(screen.findViewById(R.id.iv_custom_voice_mail_option).isShown());

        screen.findViewById(R.id.iv_custom_voice_mail_option).performClick();

        assertEquals(View.VISIBLE, defaultLayout.getVisibility());
        assertEquals(1, SyncSettings.getVoiceMailGreetingSwitch());
    }

    @Test
    public void theDefaultChosenDuringARecordingEndsItOnTheRecordButton() throws Exception {
        Main server = ServerRun.startServer();
        try {
            NumberCallsTest.takeNumber(server, "vm@example.com");
            VoiceMailGreetingsActivity screen = Robolectric.buildActivity(VoiceMailGreetingsActivity.class).setup().get();
            ServerRun.click(screen, R.id.iv_custom_voice_mail_option);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            ServerRun.click(screen, R.id.tv_record);
            ServerRun.click(screen, R.id.iv_default_voice_mail_option);
            ServerRun.waitFor(() -> !screen.findViewById(R.id.ll_default_layout).isShown(), 20);
            ServerRun.idle(Duration.ofMillis(200));
            assertEquals(screen.getString(R.string.voice_mail_greetings_rerecord),
                    ((TextView) screen.findViewById(R.id.tv_record)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
