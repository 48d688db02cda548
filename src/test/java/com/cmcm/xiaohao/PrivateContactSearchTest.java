package com.cmcm.xiaohao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.request.response.PrivacyContactListResult;
import com.yy.iheima.R;
import com.yy.iheima.contact.PrivacyContactEditActivity;
import com.yy.iheima.contact.PrivacyContactListActivity;
import com.yy.iheima.contact.YYContactListView;
import com.yy.iheima.search.overall.BaseSearchItem;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.search.overall.SearchQueryTask;
import com.yy.iheima.testing.ServerRun;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Private contacts from the start, against the servers' replacement: a contact the user adds with
 * the private contact list's add button is kept by the replacement, synced back into the app's
 * private contact tables, listed on the list's screen and found by the contacts search.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateContactSearchTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void privateContactAddedOnItsScreenIsFoundInSearch() throws Exception {
        server = ServerRun.startServer();
        NumberCallsTest.takeNumber(server, "cyd@example.com");
        // The side menu's Contacts opens the private contact list; its add button the edit screen.
        PrivacyContactListActivity list = Robolectric.buildActivity(PrivacyContactListActivity.class).setup().get();
        find(list.getWindow().getDecorView(), list.getString(R.string.privacy_contact_add)).performClick();
        PrivacyContactEditActivity edit = ServerRun.next(PrivacyContactEditActivity.class);
        EditText[] fields = ServerRun.editTexts(edit);
        fields[0].setText("Zed Private");
        fields[1].setText("2025550177");
        find(edit.getWindow().getDecorView(), edit.getString(R.string.done)).performClick();
        ServerRun.waitFor(edit::isFinishing, 20);
        ListView rows = ((YYContactListView) list.findViewById(R.id.privacy_contact_list)).getListView();
        ServerRun.waitFor(() -> shows(rows, "Zed Private"), 20);
        assertTrue(rows.getHeight() > 0);

        // The contacts search (as the main page's search panel runs it) finds it.
        List<String> names = new ArrayList<>();
        ServerRun.waitFor(() -> {
            names.clear();
            new SearchQueryTask(edit, "Zed", true, new SearchQueryTask.SearchQueryCallback() {
                @Override
                public void onResultsReady(List<BaseSearchItem> results, int resultCount) {
                    for (BaseSearchItem item : results) {
                        if (item instanceof ContactAndFriendSearchItem) {
                            names.add(((ContactAndFriendSearchItem) item).name);
                        }
                    }
                }

                @Override
                public void onSectionsReady(Map<CharSequence, Integer> sectionCounts) {
                }
            }).execute2();
            ServerRun.idle(java.time.Duration.ofMillis(300));
            return names.contains("Zed Private");
        }, 20);
    }

    @Test
    public void contactWithoutNumbersKeepsTheContactsAfterIt() {
        // The synced list: a contact the server sends with no "numbers", then one with a number.
        String body = "{\"code\":0,\"data\":{\"data\":["
                + "{\"nicknames\":\"No Number\",\"contacts_ids\":1},"
                + "{\"nicknames\":\"Zed Private\",\"contacts_ids\":2,\"numbers\":[\"2025550177\"]}]}}";
        PrivacyContactListResult result = new PrivacyContactListResult(
                new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, result.contacts.size());
        assertTrue(result.contacts.get(0).getNumberList().isEmpty());
        assertEquals("Zed Private", result.contacts.get(1).getNickName());
    }

    /** Whether a row the list shows holds the text. */
    private static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The text view showing the text under the view, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
