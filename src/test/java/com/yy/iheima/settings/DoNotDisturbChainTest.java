package com.yy.iheima.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cmcm.quiet.QuietHours;
import com.cmcm.xiaohao.NumberBlockTest;
import com.cmcm.xiaohao.NumberCallsTest;
import com.yy.iheima.R;
import com.yy.iheima.mainpage.CallLogFragment;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.testing.ServerRun;
import com.yy.iheima.testing.SipLines;
import com.yy.sdk.synconfig.SyncSettings;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.app.PjSipManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Do not disturb from the start, against the servers' replacement: a user with a number opens it
 * from the side menu and turns it on (both switches, the time and week rows, the side menu's
 * marks) and off again; a start time chosen in the time screen's picker and a Monday and Friday
 * plan are kept and shown; a plan with no day is refused with a toast. With its window around
 * the current time and every day, another holder's call to the number is declined, no call screen
 * opens, and the Calls tab lists the call as missed. Then a greeting recorded on the voicemail
 * greeting screen goes up (/upload/v2/request, the PUT, /upload/v2/confirm) and
 * /number/info/update keeps it: the toast says so, Custom is chosen and Call settings reads Custom
 * greeting.
 */
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbChainTest {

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
    public void quietHoursAreKeptAndKeepCallsOutAndARecordedGreetingIsKept() throws Exception {
        server = ServerRun.startServer();
        String number = NumberCallsTest.takeNumber(server, "ann@example.com");
        ActivityController<MainPage> main = Robolectric.buildActivity(MainPage.class).setup();
        View header = main.get().findViewById(R.id.layout_logged_in);
        openSideMenu(main.get());
        assertFalse(header.findViewById(R.id.width_disturb).isShown());
        ServerRun.click(main.get(), R.id.side_tab);
        ActivityController<DoNotDisturbSettingActivity> dnd = open(main, DoNotDisturbSettingActivity.class);
        Activity screen = dnd.get();
        View details = screen.findViewById(R.id.disturb_detail_layout);

        // On: both switches on and the time and week rows shown; off again; on.
        ServerRun.click(screen, R.id.layout_disturb_btn);
        ServerRun.waitFor(details::isShown, 20);
        assertEquals(R.drawable.nodisturb_rule_on, image(screen, R.id.checkbox_disturb));
        assertEquals(R.drawable.nodisturb_rule_on, image(screen, R.id.checkbox_disturb_msg));
        assertEquals("From 10:00 PM, 09:00 AM next day", text(screen, R.id.disturb_duration_tv));
        ServerRun.click(screen, R.id.layout_disturb_btn);
        ServerRun.waitFor(() -> !details.isShown(), 20);
        ServerRun.click(screen, R.id.layout_disturb_btn);
        ServerRun.waitFor(details::isShown, 20);

        // The time screen's picker opens at the kept start (10 PM); one hour up is kept and shown.
        ServerRun.click(screen, R.id.layout_disturb_setting);
        ActivityController<TimeRuleActivity> rule = open(dnd, TimeRuleActivity.class);
        ServerRun.click(rule.get(), R.id.start_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker hour = (NumberPicker) picker.findViewById(R.id.hour_picker);
        assertEquals("PM 10:00", shown(picker, R.id.am_pm_picker) + " " + shown(picker, R.id.hour_picker)
                + ":" + shown(picker, R.id.minute_picker));
        hour.findViewById(picker.getContext().getResources().getIdentifier("increment", "id", "android")).performClick();
        assertEquals("11", shown(picker, R.id.hour_picker));
        picker.findViewById(R.id.btn_ok).performClick();
        ServerRun.waitFor(() -> "11:00 PM".equals(text(rule.get(), R.id.tv_time_rule_start)), 20);
        back(rule, dnd);
        assertEquals("From 11:00 PM, 09:00 AM next day", text(screen, R.id.disturb_duration_tv));

        // The week plan: Monday and Friday saved are shown; saving no day shows the toast.
        ServerRun.click(screen, R.id.layout_view_week_plan);
        ActivityController<WeekScheduleActivity> week = open(dnd, WeekScheduleActivity.class);
        for (int day : new int[] {R.id.switch_week_everyday, R.id.switch_week_monday, R.id.switch_week_friday}) {
            ServerRun.click(week.get(), day);
        }
        save(week.get());
        ServerRun.waitFor(week.get()::isFinishing, 20);
        back(week, dnd);
        assertEquals("Monday Friday", text(screen, R.id.disturb_schedule_tv).trim());
        ServerRun.click(screen, R.id.layout_view_week_plan);
        week = open(dnd, WeekScheduleActivity.class);
        ServerRun.click(week.get(), R.id.switch_week_monday);
        ServerRun.click(week.get(), R.id.switch_week_friday);
        save(week.get());
        assertEquals("Choose at least one day", ShadowToast.getTextOfLatestToast());
        back(week, dnd);
        assertEquals("Monday Friday", text(screen, R.id.disturb_schedule_tv).trim());

        // Quiet from an hour ago to an hour ahead (picked on the wheels), every day (Every day on).
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        ServerRun.click(screen, R.id.layout_disturb_setting);
        ActivityController<TimeRuleActivity> window = open(dnd, TimeRuleActivity.class);
        pickTime(window.get(), R.id.start_layout, R.id.tv_time_rule_start, (minute + 1380) % 1440);
        pickTime(window.get(), R.id.end_layout, R.id.tv_time_rule_end, (minute + 60) % 1440);
        back(window, dnd);
        ServerRun.click(screen, R.id.layout_view_week_plan);
        week = open(dnd, WeekScheduleActivity.class);
        ServerRun.click(week.get(), R.id.switch_week_everyday);
        save(week.get());
        ServerRun.waitFor(week.get()::isFinishing, 20);
        back(week, dnd);

        // Back on the main page, the side menu marks both.
        back(dnd, main);
        assertTrue(header.findViewById(R.id.width_disturb).isShown());
        assertTrue(header.findViewById(R.id.width_msg_disturb).isShown());

        // Another holder calls the number: the app declines it, shows no call screen, and the Calls
        // tab lists it as missed (its name in red).
        ServerRun.waitFor(() -> {
            NumberCallsTest.deliver();
            return PjSipManager.getInstance().isRegistered() || PjSipManager.getInstance().isTestRegistered();
        }, 20);
        SipLines.Line b = SipLines.take(server, "12025550002");
        NumberBlockTest.refusedUnseen(server, b, number);
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(0);
        ServerRun.waitFor(() -> missedRow(main.get()) != null, 20);
        String missed = missedRow(main.get()).getText().toString();
        assertTrue(missed, missed.startsWith("(202) 555-0002"));
        assertEquals(0xFFFF6170, missedRow(main.get()).getCurrentTextColor());

        // The custom voicemail greeting: the side menu's Voicemail opens Settings, whose first row
        // reads the title of Call settings, the screen it opens; there Voicemail greeting, Custom,
        // Record, Stop, and a tap on the recording uploads it.
        openSideMenu(main.get());
        ViewGroup items = (ViewGroup) main.get().findViewById(R.id.item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).getId() == R.id.side_menu_voice_mail) {
                items.getChildAt(i).performClick();
            }
        }
        ActivityController<SettingActivity> settings = open(main, SettingActivity.class);
        ServerRun.click(settings.get(), R.id.setting_account_apps);
        ActivityController<GeneralCallSettingActivity> calls = open(settings, GeneralCallSettingActivity.class);
        assertEquals(text(calls.get(), R.id.top_bar_title_textview), text(settings.get(), R.id.setting_account_apps));
        assertEquals("Default greeting", text(calls.get(), GREETING_VALUE));
        ServerRun.click(calls.get(), GREETING_ROW);
        Activity greeting = open(calls, VoiceMailGreetingsActivity.class).get();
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
        assertEquals(R.drawable.black_setting_message, image(greeting, R.id.iv_custom_voice_mail_option));
        try (InputStream kept = new URL(SyncSettings.getCustomVoiceMailUrl()).openStream()) {
            assertArrayEquals(sound, kept.readAllBytes());
        }
        Activity again = Robolectric.buildActivity(GeneralCallSettingActivity.class).setup().get();
        assertEquals("Custom greeting", text(again, GREETING_VALUE));
    }

    @Test
    public void quietHoursOvernightBeginOnTheirStartMinute() {
        // A window past midnight (as the default 10 PM to 9 AM) that starts this very minute.
        SyncSettings.setDisturbSwitch(1);
        SyncSettings.setDisturbSchedule(127);
        int start;
        boolean quiet;
        try {
            do {
                start = minuteOfDay();
                SyncSettings.setDisturbBeginTime(start);
                SyncSettings.setDisturbEndTime((start + 1439) % 1440);
                quiet = QuietHours.isQuietNow();
            } while (start != minuteOfDay());
        } finally {
            // Back to the defaults (off, 10 PM to 9 AM) for the chain.
            SyncSettings.setDisturbSwitch(0);
            SyncSettings.setDisturbBeginTime(1320);
            SyncSettings.setDisturbEndTime(540);
        }
        assertTrue(quiet);
    }

    private static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** Opens a time row's picker, picks the time as its wheels show it (hour, minute, AM/PM), and waits for the row to show it. */
    private static void pickTime(Activity rule, int row, int shown, int minutes) {
        ServerRun.click(rule, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        int hour = minutes / 60;
        pick(picker, R.id.hour_picker, String.valueOf(hour % 12 == 0 ? 12 : hour % 12));
        pick(picker, R.id.minute_picker, String.format("%02d", minutes % 60));
        pick(picker, R.id.am_pm_picker, rule.getString(hour < 12 ? R.string.time_am : R.string.time_pm));
        picker.findViewById(R.id.btn_ok).performClick();
        ServerRun.waitFor(() -> text(rule, shown).startsWith(DisturbSettings.formatTime(minutes)), 20);
    }

    private static void pick(Dialog dialog, int wheel, String text) {
        NumberPicker picker = (NumberPicker) dialog.findViewById(wheel);
        int index = Arrays.asList(picker.getDisplayedValues()).indexOf(text);
        assertTrue(text, index >= 0);
        picker.setValue(index);
    }

    /** The Calls tab's first row's name when it is the missed call's, or null. */
    private static TextView missedRow(MainPage main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallLogFragment && f.getView() != null) {
                ListView list = (ListView) f.getView().findViewById(R.id.list);
                View row = list.getChildCount() > 1 ? list.getChildAt(1) : null;
                return row == null ? null : (TextView) row.findViewById(R.id.call_log_name);
            }
        }
        return null;
    }

    /** Taps the main page's menu button; the side menu slides in as its frames are drawn. */
    private static void openSideMenu(MainPage main) {
        ServerRun.click(main, R.id.left_item);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ServerRun.waitFor(() -> {
            main.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(Gravity.START);
        }, 10);
    }

    /** The screen the app opens next, shown over the given one. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        Intent[] started = new Intent[1];
        ServerRun.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && type.getName().equals(started[0].getComponent().getClassName()), 10);
        from.pause().stop();
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Back (unless the screen closed itself) to the screen below, which shows again. */
    private static void back(ActivityController<?> screen, ActivityController<?> below) {
        if (!screen.get().isFinishing()) {
            screen.get().onBackPressed();
        }
        screen.pause().stop().destroy();
        below.restart().resume();
        ServerRun.idle(Duration.ofMillis(200));
    }

    /** Taps the week screen's Save, the top bar's last view on the right. */
    private static void save(Activity week) {
        ViewGroup right = (ViewGroup) week.findViewById(R.id.top_bar_right_layout);
        TextView save = (TextView) right.getChildAt(right.getChildCount() - 1);
        assertEquals("Save", save.getText().toString());
        save.performClick();
        ServerRun.idle(Duration.ofMillis(100));
    }

    /** The word a picker of the time dialog shows. */
    private static String shown(Dialog dialog, int id) {
        NumberPicker picker = (NumberPicker) dialog.findViewById(id);
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
