package com.cmcm.xiaohao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cmcm.xiaohao.manager.NumberRedirectManager;
import com.cmcm.xiaohao.ui.CallForwardingGuideActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.R;
import com.yy.iheima.prefs.PrefNames;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.util.ThreadHandlers;

import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.settings.GeneralCallSettingActivity;
import com.yy.iheima.testing.ServerRun;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A number's settings from the start, against the servers' replacement: the voicemail switch the
 * user turns on the call settings screen, and call forwarding turned on on its own screen (the
 * number typed in its dialog; a month's term shown), are kept by the replacement, and the screens show them again after the app starts anew (the state
 * read back from the replacement at the start).
 */
@RunWith(RobolectricTestRunner.class)
public class NumberSettingsTest {

    /** The voicemail switch's button, and its on and off backgrounds. */
    private static final int VOICEMAIL_SWITCH = 2131689770;
    private static final int ON = 2130838207;
    private static final int OFF = 2130838206;

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void switchesKeepTheirStateAcrossARestart() throws Exception {
        server = ServerRun.startServer();
        NumberCallsTest.takeNumber(server, "ann@example.com");
        GeneralCallSettingActivity settings = Robolectric.buildActivity(GeneralCallSettingActivity.class).setup().get();
        boolean before = AppSettings.isVoiceMailSwitch();
        assertEquals(before ? ON : OFF, background(settings));

        ServerRun.click(settings, VOICEMAIL_SWITCH);
        ServerRun.waitFor(() -> AppSettings.isVoiceMailSwitch() != before, 20);
        assertEquals(before ? OFF : ON, background(settings));

        // Forwarding, on its own screen: the button, the dialog's set-up entry, a phone to forward to.
        // The user taps, so the screens are in touch mode, where the dialog's field has no focus
        // until the dialog asks for it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        CallForwardingGuideActivity guide = Robolectric.buildActivity(CallForwardingGuideActivity.class).setup().get();
        TextView status = (TextView) guide.findViewById(R.id.tv_call_guide_redirect_status);
        ServerRun.waitFor(() -> guide.getString(R.string.call_guide_add_number).contentEquals(status.getText()), 20);
        assertEquals(R.drawable.selector_figure_default_btn, background(guide, R.id.btn_call_guide_enable));
        ServerRun.click(guide, R.id.btn_call_guide_enable);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_third).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        // The dialog focuses its field half a second after it opens, and the app's daemon thread
        // lives on.
        ServerRun.idle(Duration.ofMillis(800));
        assertTrue(phone.findViewById(R.id.edit_phone).isFocused());
        assertTrue(ThreadHandlers.getDaemonThread().isAlive());
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("2025550143");
        phone.findViewById(R.id.btn_confirm).performClick();
        ServerRun.waitFor(() -> background(guide, R.id.btn_call_guide_enable) == R.drawable.selector_figure_state_btn, 20);
        // The forwarding runs a month: the screen shows its end date.
        String expiry = ((TextView) guide.findViewById(R.id.tv_call_guide_expire_date)).getText().toString();
        assertTrue(expiry, expiry.startsWith(guide.getString(R.string.call_guide_expire_date) + " "));
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(expiry.substring(expiry.lastIndexOf(' ') + 1)));
        assertTrue(expiry, days >= 27 && days <= 31);
        String shown = status.getText().toString();
        guide.finish();

        // The app starts again with its local copies gone back: the start reads both from the
        // replacement, and the screens show what the user chose.
        AppSettings.setVoiceMailSwitch(before);
        Context app = MyApplication.getAppContext();
        app.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit()
                .remove("number_redirect_info_" + new SDKUserData(app).cmUid).commit();
        ServerRun.startFromSplash(MainPage.class);
        ServerRun.waitFor(() -> AppSettings.isVoiceMailSwitch() != before
                && NumberRedirectManager.getInstance().loadRedirectInfo() != null, 20);
        Activity again = Robolectric.buildActivity(GeneralCallSettingActivity.class).setup().get();
        assertEquals(before ? OFF : ON, background(again));
        Activity forwarding = Robolectric.buildActivity(CallForwardingGuideActivity.class).setup().get();
        ServerRun.waitFor(() -> background(forwarding, R.id.btn_call_guide_enable) == R.drawable.selector_figure_state_btn, 20);
        assertEquals(shown, ((TextView) forwarding.findViewById(R.id.tv_call_guide_redirect_status)).getText().toString());
    }

    private static int background(Activity activity) {
        return background(activity, VOICEMAIL_SWITCH);
    }

    private static int background(Activity activity, int id) {
        View button = activity.findViewById(id);
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }
}
