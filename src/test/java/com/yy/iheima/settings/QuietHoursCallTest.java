package com.yy.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cmcm.xiaohao.NumberCallsTest;
import com.yy.iheima.R;
import com.yy.iheima.chat.call.P2pCallingActivity;
import com.yy.iheima.mainpage.CallLogFragment;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.testing.ServerRun;
import com.yy.iheima.testing.SipLines;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.app.PjSipManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Quiet hours from the start, against the servers' replacement: the user who holds a number turns
 * Do not disturb on, sets its window around the current time on the time rule screen's pickers and
 * its week plan to every day; another holder's call to its number is then declined, no incoming
 * call screen opens, and the Calls tab shows the call as missed.
 */
@RunWith(RobolectricTestRunner.class)
public class QuietHoursCallTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aCallInQuietHoursIsDeclinedAndShownAsMissed() throws Exception {
        server = ServerRun.startServer();
        String number = NumberCallsTest.takeNumber(server, "ann@example.com");
        ServerRun.waitFor(() -> {
            NumberCallsTest.deliver();
            return PjSipManager.getInstance().isRegistered() || PjSipManager.getInstance().isTestRegistered();
        }, 20);
        // Do not disturb on, from its screen's main switch.
        DoNotDisturbSettingActivity dnd = Robolectric.buildActivity(DoNotDisturbSettingActivity.class).setup().get();
        ServerRun.click(dnd, R.id.layout_disturb_btn);
        ServerRun.waitFor(() -> dnd.findViewById(R.id.disturb_detail_layout).isShown(), 20);

        // Quiet from an hour ago to an hour from now (picked on the time rule screen's wheels),
        // every day (the week plan's Every day switch on, and Save).
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        ServerRun.click(dnd, R.id.layout_disturb_setting);
        TimeRuleActivity rule = ServerRun.next(TimeRuleActivity.class);
        pickTime(rule, R.id.start_layout, R.id.tv_time_rule_start, (minute + 1380) % 1440);
        pickTime(rule, R.id.end_layout, R.id.tv_time_rule_end, (minute + 60) % 1440);
        ServerRun.click(dnd, R.id.layout_view_week_plan);
        WeekScheduleActivity week = ServerRun.next(WeekScheduleActivity.class);
        ImageView everyday = (ImageView) week.findViewById(R.id.switch_week_everyday);
        do {
            ServerRun.click(week, R.id.switch_week_everyday);
        } while (shadowOf(everyday.getDrawable()).getCreatedFromResId() != R.drawable.ic_pin_white_switch_on);
        find(week.findViewById(R.id.topbar), week.getString(R.string.contacts_list_title_save)).performClick();
        ServerRun.waitFor(week::isFinishing, 20);

        // Another holder calls the number: the app declines it, shows no call screen, and the Calls
        // tab lists it as missed (its name in red).
        SipLines.Line b = SipLines.take(server, "12025550002");
        int[] status = new int[1];
        Call call = new Call(SipLines.answer(b), -1) {
            @Override
            public void onCallState(org.pjsip.pjsua2.OnCallStateParam prm) {
                try {
                    status[0] = getInfo().getLastStatusCode().swigValue();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        call.makeCall("sip:" + number + "@" + server.host, new CallOpParam(true));
        ServerRun.waitFor(() -> status[0] >= 300, 10);
        assertEquals(603, status[0]);
        ServerRun.idle(Duration.ofMillis(500));
        NumberCallsTest.deliver();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(P2pCallingActivity.class.getName(), i.getComponent().getClassName());
        }
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        ServerRun.waitFor(() -> missedRow(main) != null, 20);
        assertEquals("(202) 555-0002", missedRow(main).getText().toString());
        assertEquals(0xFFFF6170, missedRow(main).getCurrentTextColor());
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
        ServerRun.waitFor(() -> ((TextView) rule.findViewById(shown)).getText().toString()
                .startsWith(DisturbSettings.formatTime(minutes)), 20);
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

    /** The view under the view that shows the text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
