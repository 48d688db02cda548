package com.yy.iheima.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.CallLog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cmcm.xiaohao.ui.NoticeDialog;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.yy.iheima.R;
import com.yy.iheima.calllog.CallLogItem;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone's own phone book and call log (a test-side provider: the host has none) as a
 * signed-in user with a number meets them: a contact added to the phone book shows in the app's
 * contacts, a phone call to it shows in the app's call log under its name, and deleting that
 * row removes it.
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
        ServerRun.next(MainPage.class);

        book.addContact(NAME, "+1 415-555-0199");
        ServerRun.waitFor(() -> NAME.equals(ContactInfoUtils.getNameByPhone(app, "+14155550199")), 20);
        AllContactActivity contacts = Robolectric.buildActivity(AllContactActivity.class).setup().get();
        ServerRun.waitFor(() -> shownContact(contacts) != null, 10);
        assertEquals(NAME, shownContact(contacts).name);

        book.addCall("+14155550199", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000, 42);
        CallLogLoader.getInstance().loadAll();
        ServerRun.waitFor(() -> callRow() != null, 20);
        MessageInfo call = (MessageInfo) callRow().data;
        assertEquals(NAME, DisplayNameUtil.getDisplayName(app, call));

        CallRecordUtils.deleteCallRecords(app, call.endTs, call.thumbPath, call.direction == 6);
        ServerRun.waitFor(() -> callRow() == null, 20);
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
