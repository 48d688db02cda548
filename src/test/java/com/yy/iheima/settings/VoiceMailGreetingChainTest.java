package com.yy.iheima.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.xiaohao.NumberCallsTest;
import com.yy.iheima.R;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.synconfig.SyncSettings;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The custom voicemail greeting from the start, against the servers' replacement: a user with a
 * number opens Settings from the side menu, its first row (Call settings, as it reads) and
 * Voicemail greeting, picks Custom, records, stops and taps the recording. It goes up
 * (/upload/v2/request, the PUT, /upload/v2/confirm) and /number/info/update keeps it: the toast
 * says so, the screen shows Custom chosen and Call settings reads Custom greeting.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMailGreetingChainTest {

    /** Call settings' voicemail greeting row and the value it shows. */
    private static final int GREETING_ROW = 2131689772;
    private static final int GREETING_VALUE = 2131689776;

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void recordedGreetingBecomesTheCustomGreeting() throws Exception {
        server = ServerRun.startServer();
        NumberCallsTest.takeNumber(server, "ann@example.com");
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();

        // The side menu's Voicemail item opens Settings; its first row reads the title of the
        // screen it opens.
        ServerRun.click(main, R.id.left_item);
        ViewGroup items = (ViewGroup) main.findViewById(R.id.item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).getId() == R.id.side_menu_voice_mail) {
                items.getChildAt(i).performClick();
            }
        }
        Activity settings = ServerRun.next(SettingActivity.class);
        ServerRun.click(settings, R.id.setting_account_apps);
        Activity calls = ServerRun.next(GeneralCallSettingActivity.class);
        assertEquals(text(calls, R.id.top_bar_title_textview), text(settings, R.id.setting_account_apps));
        assertEquals("Default greeting", text(calls, GREETING_VALUE));
        ServerRun.click(calls, GREETING_ROW);
        Activity greeting = ServerRun.next(VoiceMailGreetingsActivity.class);
        ServerRun.click(greeting, R.id.iv_custom_voice_mail_option);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ServerRun.click(greeting, R.id.tv_record);
        ServerRun.click(greeting, R.id.tv_record);
        // The host has no microphone: the file the recorder was given gets its sound here.
        byte[] sound = new byte[4096];
        Files.write(Paths.get(AppPrefs.getStringPref("key_voice_mail_temp_record_path", "")), sound);
        ServerRun.click(greeting, R.id.ll_alternative_layout);
        ServerRun.waitFor(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()), 20);

        assertEquals(0, SyncSettings.getVoiceMailGreetingSwitch());
        ImageView custom = (ImageView) greeting.findViewById(R.id.iv_custom_voice_mail_option);
        assertEquals(R.drawable.black_setting_message, shadowOf(custom.getDrawable()).getCreatedFromResId());
        try (InputStream kept = new URL(SyncSettings.getCustomVoiceMailUrl()).openStream()) {
            assertArrayEquals(sound, kept.readAllBytes());
        }
        Activity again = Robolectric.buildActivity(GeneralCallSettingActivity.class).setup().get();
        assertEquals("Custom greeting", text(again, GREETING_VALUE));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
