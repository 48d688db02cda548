package com.cmcm.xiaohao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.ui.CustomEditText;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.cmcm.xiaohao.ui.NumberSelectorActivity;
import com.yy.iheima.R;
import com.yy.iheima.settings.PhoneNumberActivity;
import com.yy.iheima.testing.ServerRun;
import com.yy.iheima.testing.SipLines;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.Accounts;
import localserver.Credits;
import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Taking a second number from the start, against the servers' replacement: a signed-up user with
 * credits asks for the numbers of an area code, sees the numbers the replacement offers, takes
 * one (its credits pay for it) and finds it on its number page, whose menu drops it again; without
 * enough credits the bind ends in the buy-credits dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeNumberFromStartTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void userTakesANumberOfItsAreaCodeAndSeesItOnItsNumberPage() throws Exception {
        server = ServerRun.startServer();
        // The account has nothing to pay with until it has credits.
        NumberListActivity offered = (NumberListActivity) ServerRun.signUp(server, "ann@example.com");
        Accounts.Account account = server.accounts.byMail("ann@example.com");
        ServerRun.waitFor(() -> shownNumbers(offered).size() == 5, 20);
        ServerRun.click(offered, R.id.select_number_bind);
        Dialog credits = confirm();
        assertEquals(offered.getString(R.string.dzl_exchange_dialog_msg), text(credits, R.id.common_dialog_msg));
        // Get credits opens the main page on its Credits tab.
        credits.findViewById(R.id.common_dialog_positive).performClick();
        assertTrue(ServerRun.next(com.yy.iheima.mainpage.MainPage.class).isTabSelected(2));

        Credits.add(account.uid, 100, "bought");
        ServerRun.click(offered, R.id.add_more_phone);
        NumberSelectorActivity selector = ServerRun.next(NumberSelectorActivity.class);
        ServerRun.waitFor(() -> AreaCodeChecker.getInstance().isLoaded(), 10);
        ((CustomEditText) selector.findViewById(R.id.number_input)).setText("415");
        ServerRun.click(selector, R.id.confirm_select_number);
        NumberListActivity list = ServerRun.next(NumberListActivity.class);
        List<String> numbers = shownNumbers(list);
        assertEquals(5, numbers.size());
        for (String n : numbers) {
            assertTrue(n, n.startsWith("(415) 555-"));
        }
        // The list shows the numbers' flag, from the app's assets.
        assertTrue(((BitmapDrawable) ((ImageView) list.findViewById(R.id.company_logo)).getDrawable()).getBitmap() != null);

        ServerRun.click(list, R.id.select_number_bind);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.common_dialog_msg).contains("100"));
        confirm();
        Activity page = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        assertEquals(numbers.get(0), text(page, R.id.phone_number_text));

        // The page's menu offers the drop: Cancel keeps the number, Drop gives it back to the
        // replacement (another account can take it then) and the app offers numbers again.
        String held = NumberManager.getInstance().getNumber();
        Dialog drop = dropDialog(page);
        assertEquals(page.getString(R.string.cancel), text(drop, R.id.common_dialog_positive));
        drop.findViewById(R.id.common_dialog_positive).performClick();
        ServerRun.idle(Duration.ofMillis(500));
        assertEquals(NumberInfo.NumberStatus.NORMAL, NumberManager.getInstance().getNumberStatus());
        drop = dropDialog(page);
        assertEquals(page.getString(R.string.drop), text(drop, R.id.common_dialog_negative));
        drop.findViewById(R.id.common_dialog_negative).performClick();
        ServerRun.next(NumberListActivity.class);
        assertEquals(held, SipLines.take(server, held).number);
    }

    @Test
    public void aCheckAfterTheAreaCodesAreLoadedIsAnswered() {
        ServerRun.waitFor(() -> AreaCodeChecker.getInstance().isLoaded(), 10);
        List<Boolean> answers = new ArrayList<>();
        AreaCodeChecker.getInstance().checkAreaCode("415", null, answers::add);
        assertEquals(java.util.Collections.singletonList(true), answers);
    }

    /** Opens the number page's menu and picks its one entry, the drop; returns the dialog it shows. */
    private static Dialog dropDialog(Activity page) {
        ((View) page.findViewById(R.id.top_bar_edit_button).getParent()).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the dialog shown and returns the next one the app shows (after the server's answer). */
    private static Dialog confirm() {
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.common_dialog_positive).performClick();
        ServerRun.waitFor(() -> ShadowDialog.getLatestDialog() != shown, 20);
        ServerRun.idle(Duration.ofMillis(300));
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> shownNumbers(NumberListActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.number_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.number_item_text)).getText().toString());
        }
        return out;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
