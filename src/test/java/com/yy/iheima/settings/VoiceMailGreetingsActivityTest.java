package com.yy.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yy.iheima.R;
import com.yy.sdk.synconfig.SyncSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The voice-mail greeting screen opens on the stored choice with both options on show; with no
 * greeting uploaded yet, picking the custom one switches the screen only and stores nothing.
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
}
