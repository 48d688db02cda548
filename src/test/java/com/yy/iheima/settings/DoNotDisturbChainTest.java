package com.yy.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cmcm.xiaohao.NumberCallsTest;
import com.yy.iheima.R;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.testing.ServerRun;

import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
 * plan are kept and shown; a plan with no day is refused with a toast. It is left on.
 */
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbChainTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void doNotDisturbIsTurnedOnWithItsTimesAndDaysKept() throws Exception {
        server = ServerRun.startServer();
        NumberCallsTest.takeNumber(server, "ann@example.com");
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

        // Back on the main page, the side menu marks both.
        back(dnd, main);
        assertTrue(header.findViewById(R.id.width_disturb).isShown());
        assertTrue(header.findViewById(R.id.width_msg_disturb).isShown());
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
        ServerRun.idle(java.time.Duration.ofMillis(200));
    }

    /** Taps the week screen's Save, the top bar's last view on the right. */
    private static void save(Activity week) {
        ViewGroup right = (ViewGroup) week.findViewById(R.id.top_bar_right_layout);
        TextView save = (TextView) right.getChildAt(right.getChildCount() - 1);
        assertEquals("Save", save.getText().toString());
        save.performClick();
        ServerRun.idle(java.time.Duration.ofMillis(100));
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
