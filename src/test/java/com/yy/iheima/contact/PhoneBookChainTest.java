package com.yy.iheima.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cmcm.xiaohao.ui.NoticeDialog;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.yy.iheima.R;
import com.yy.iheima.calllog.CallLogActivity;
import com.yy.iheima.calllog.CallLogAdapter2;
import com.yy.iheima.calllog.CallLogItem;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.settings.BlockActivity;
import com.yy.iheima.testing.PhoneBook;
import com.yy.iheima.testing.ServerRun;
import com.yy.iheima.util.DisplayNameUtil;

import java.util.List;

import localserver.Credits;
import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The phone's own phone book and call log (a test-side provider: the host has none) as a
 * signed-in user with a number meets them: a contact added to the phone book shows in the app's
 * contacts (whose Private contacts tab says there are none yet), a phone call to it shows in the
 * app's call log under its name, its number can be blocked from the call's page (the block list
 * screen then lists it and unblocks it), and deleting that row removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookChainTest {
    private static final String NAME = "Alice Walker";
    private Main server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void phoneBookContactAndItsCallShowInTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        PhoneBook book = PhoneBook.install();
        server = ServerRun.startServer();
        NumberListActivity offered = (NumberListActivity) ServerRun.signUp(server, "book@mail.example");
        Credits.add(server.accounts.byMail("book@mail.example").uid, 100, "bought");
        ServerRun.click(offered, R.id.select_number_bind);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        ServerRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog, 20);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        MainPage main = ServerRun.next(MainPage.class);
        // The Calls tab, with the permissions granted, loads its log and opens no settings page.
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        for (android.content.Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            org.junit.Assert.assertNotEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        }

        book.addContact(NAME, "+1 415-555-0199");
        ServerRun.waitFor(() -> NAME.equals(ContactInfoUtils.getNameByPhone(app, "+14155550199")), 20);
        AllContactActivity contacts = Robolectric.buildActivity(AllContactActivity.class).setup().get();
        ServerRun.waitFor(() -> shownContact(contacts) != null, 10);
        assertEquals(NAME, shownContact(contacts).name);
        // Its second tab holds the private contacts; this user has none, and its page says so.
        ServerRun.click(contacts, R.id.textone_contacts);
        ServerRun.waitFor(() -> contacts.findViewById(R.id.empty_view).isShown(), 10);
        assertNotNull(find(contacts.findViewById(R.id.textone_contacts), TextView.class, "Private contacts"));
        assertNotNull(find(contacts.findViewById(R.id.empty_view), TextView.class, "No private contacts yet"));

        book.addCall("+14155550199", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000, 42);
        CallLogLoader.getInstance().loadAll();
        ServerRun.waitFor(() -> callRow() != null, 20);
        MessageInfo call = (MessageInfo) callRow().data;
        assertEquals(NAME, DisplayNameUtil.getDisplayName(app, call));

        // The call's page (its row's tap), its list with room: the signed-in user blocks the number
        // from its menu and confirms; the replacement takes it, so the menu then offers to unblock it.
        new CallLogAdapter2(main).openDetail(main, callRow());
        CallLogActivity detail = ServerRun.next(CallLogActivity.class);
        assertTrue(detail.findViewById(R.id.list).getHeight() > 0);
        ServerRun.waitFor(() -> menuItem(detail, R.string.cmcm_text_push_to_blacklist) != null, 20);
        ((View) menuItem(detail, R.string.cmcm_text_push_to_blacklist).getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        ServerRun.waitFor(() -> menuItem(detail, R.string.cmcm_text_unblacklist) != null, 20);
        // The block list screen lists the number; its row's tap unblocks it there.
        BlockActivity blocked = Robolectric.buildActivity(BlockActivity.class).setup().get();
        ListView list = (ListView) blocked.findViewById(R.id.block_list);
        ServerRun.waitFor(() -> list.getChildCount() == 1, 20);
        View row = list.getChildAt(0);
        assertEquals("(415) 555-0199", ((TextView) row.findViewById(R.id.item_tv_time)).getText().toString());
        row.findViewById(R.id.item_layout).performClick();
        ServerRun.waitFor(() -> list.getAdapter().getCount() == 0, 20);
        BlockActivity again = Robolectric.buildActivity(BlockActivity.class).setup().get();
        ServerRun.waitFor(() -> again.findViewById(R.id.empty_view).isShown(), 20);
        assertEquals(0, ((ListView) again.findViewById(R.id.block_list)).getAdapter().getCount());

        CallRecordUtils.deleteCallRecords(app, call.endTs, call.thumbPath, call.direction == 6);
        ServerRun.waitFor(() -> callRow() == null, 20);
    }

    /**
     * Choosing several contacts: a number picked through the top bar's search joins the selection
     * (the screen stays open), and confirming returns it with the rest.
     */
    @Test
    public void numberPickedBySearchJoinsTheMultiSelection() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AllContactActivity.class)
                .putExtra("extra_select_multi", true);
        AllContactActivity screen = Robolectric.buildActivity(AllContactActivity.class, start).setup().get();
        Intent picked = new Intent().putExtra("extra_number", "14155550199").putExtra("extra_name", NAME);
        screen.onActivityResult(100, Activity.RESULT_OK, picked);
        assertFalse(screen.isFinishing());
        ServerRun.click(screen, R.id.multi_select);
        String chosen = shadowOf(screen).getResultIntent().getStringExtra("extra_multi_contacts");
        assertTrue(chosen, chosen.contains("14155550199") && chosen.contains(NAME));
    }

    /** The first contact row of the contacts screen's list, or null. */
    private static ContactAndFriendSearchItem shownContact(AllContactActivity screen) {
        YYContactListView view = (YYContactListView) screen.findViewById(R.id.contact_list_view);
        ListView list = view == null ? null : view.getListView();
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ContactAndFriendSearchItem) {
                return (ContactAndFriendSearchItem) adapter.getItem(i);
            }
        }
        return null;
    }

    /** The item of the call page's menu (opened by its top bar's button), or null. */
    private static TextView menuItem(CallLogActivity page, int label) {
        View more = find(page.findViewById(R.id.topBar), ImageButton.class, null);
        if (more == null) {
            return null;
        }
        more.performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews();
        return (TextView) find(windows.get(windows.size() - 1), TextView.class, page.getString(label));
    }

    /** The last view of the type (with the text, if given) under the view, or null. */
    private static View find(View view, Class<?> type, String text) {
        View found = null;
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            found = view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = find(((ViewGroup) view).getChildAt(i), type, text);
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** The call log's row of a system call (as the call log screen lists it), or null. */
    private static CallLogItem callRow() {
        List<CallLogItem> logs = CallLogLoader.getInstance().getCallLogs();
        for (int i = 0; logs != null && i < logs.size(); i++) {
            if (logs.get(i).data instanceof MessageInfo && ((MessageInfo) logs.get(i).data).duration == 0) {
                return logs.get(i);
            }
        }
        return null;
    }
}
