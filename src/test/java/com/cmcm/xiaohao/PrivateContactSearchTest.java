package com.cmcm.xiaohao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.iheima.R;
import com.yy.iheima.contact.PrivacyContactEditActivity;
import com.yy.iheima.search.overall.BaseSearchItem;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.search.overall.SearchQueryTask;
import com.yy.iheima.testing.ServerRun;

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
 * Private contacts from the start, against the servers' replacement: a contact the user adds on
 * the private contact edit screen is kept by the replacement, synced back into the app's private
 * contact tables, and found by the contacts search.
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
        // The private contact list's add button opens the edit screen with no extras.
        PrivacyContactEditActivity edit = Robolectric.buildActivity(PrivacyContactEditActivity.class).setup().get();
        EditText[] fields = ServerRun.editTexts(edit);
        fields[0].setText("Zed Private");
        fields[1].setText("2025550177");
        clickText(edit.getWindow().getDecorView(), edit.getString(R.string.done));
        ServerRun.waitFor(edit::isFinishing, 20);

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

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
