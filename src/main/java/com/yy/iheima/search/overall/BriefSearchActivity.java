/*
 * Runs an as-you-type search over contacts, call records and, when a feature switch allows, chat
 * messages, and acts on taps in the results. Each text change cancels the running SearchQueryTask
 * and starts a new one. That task reads the shared searchText field in the background and hands
 * its list to searchAdapter when it completes. Each result item carries a packed searchType: bits
 * 3-5 pick the group (0 contacts, 2 messages, 3 calls), bits 0-2 the kind (1 a single record, 2 a
 * link to the full search screen), and for contacts the bits above 5 hold a flag. Paths that leave
 * the screen call finish, whose override plays an exit animation.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.cmcm.infoc.report.InfocSearchReport;
import com.cmcm.util.KeyboardUtils;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contact.CallOutKeyboardActivity;
import com.yy.iheima.contact.ContactDeduplicator;
import com.yy.iheima.contact.ContactSelectDialog;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.TaskTimer;
import com.yy.sdk.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class BriefSearchActivity extends SearchBaseActivity implements
        SearchItemClickListener {

    private SearchResultAdapter searchAdapter;
    /**
     * Latest background query; replaced on every non-blank text change after the previous one is
     * cancelled.
     */
    private SearchQueryTask queryTask;
    /**
     * Placeholder for blank input, separate from emptyView, which is shown when a query finds no
     * matches.
     */
    private View emptyView2;

    @Override
    public void onItemClick(View view, Object item) {
        handleItemClick(view, (BaseSearchItem) item);
    }

    @Override
    public void onAvatarClick(View view, Object item) {
        handleItemDetail(view, (BaseSearchItem) item);
    }

    @Override
    public boolean onItemLongClick2(View view, Object item) {
        return handleItemLongClick(view, (BaseSearchItem) item);
    }

    @Override
    protected void initViews() {
        ViewStub vs = (ViewStub) findViewById(2131690994);
        vs.inflate();

        emptyView2 = findViewById(2131690989);
        // Touching the blank-state placeholder hides the keyboard and consumes the touch.
        emptyView2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(searchInput);
                return true;
            }
        });
        searchAdapter = new SearchResultAdapter(this);
        searchAdapter.setItemListener(this);
        resultList.setAdapter(searchAdapter);
        searchInput.requestFocus();
        // Focus is requested at once, but the keyboard is shown only after a 700 ms delay.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                KeyboardUtils.showKeyboard(searchInput, BriefSearchActivity.this);;
            }
        }, 700);

    }

    @Override
    public void onSearchTextChanged(String text) {
        // An unfinished previous query is cancelled, with interruption allowed, before a new one
        // is created.
        if (queryTask != null) {
            if (!queryTask.isCancelled()) {
                queryTask.cancel(true);
            }
        }
        // Whitespace-only input counts as blank: "  " trims to length 0, so the list is cleared
        // and emptyView2 shown instead of querying.
        if (text != null && text.trim().length() != 0) {

            // searchText is set before the task starts because doInBackground reads this field
            // rather than a task parameter.
            searchText = text;
            queryTask = new SearchQueryTask();
            queryTask.execute2();
        } else {
            searchAdapter.clear();
            emptyView.setVisibility(View.GONE);
            searchText = "";
            emptyView2.setVisibility(View.VISIBLE);
        }
    }

    public void handleItemClick(View view, BaseSearchItem item) {
        // bits 3-5 of searchType hold the result group, bits 0-2 the item kind
        int type = (item.searchType >> 3) & 7;
        // Groups 1 and 4-7 are ignored. Example: searchType 25 is 0b011001, giving group 3 and
        // kind 1, so handleCallItem calls that single record.
        switch (type) {
        case 0:
            // The static report fields are set first because reportClickSource is given
            // defaultType and the current sourceType.
            InfocSearchReport.defaultType = 2;

            InfocSearchReport.reportClickSource(InfocSearchReport.defaultType, InfocSearchReport.sourceType);
            removeForegroundListener(item);
            break;
        case 3:
            InfocSearchReport.defaultType = 3;
            InfocSearchReport.clickType = 1;
            InfocSearchReport.reportClickSource(InfocSearchReport.defaultType, InfocSearchReport.sourceType);
            handleCallItem(item);
            break;
        case 2:

            addForegroundListener(item);
            break;
        }
    }

    public void handleItemDetail(View view, BaseSearchItem item) {
        int type = (item.searchType >> 3) & 7;
        switch (type) {

        }
    }

    public boolean handleItemLongClick(View view, BaseSearchItem item) {
        int type = (item.searchType >> 3) & 7;
        int dataType = item.searchType & 7;
        // Only a single call record (group 3, kind 1) opens the detail dialog; every long click
        // returns true and is consumed either way.
        if (type == 3
                && dataType == 1) {
            openCallLogDetail((CallRecordSearchItem) item);
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        searchAdapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void addForegroundListener(BaseSearchItem item) {
        // Kind 1 opens the chat timeline at the matched message and closes this screen; kind 2
        // opens the full message search for the current text and keeps this screen.
        switch (item.searchType & 7) {
        case 1:
            MessageSearchItem mItem = (MessageSearchItem) item;
            Intent i = new Intent(this, TimelineActivity.class);
            i.putExtra("extra_chat_id", mItem.chatId);
            i.putExtra("extra_message_table", mItem.status);
            i.putExtra("extra_message_id", mItem.id);
            startActivity(i);
            overridePendingTransition(2130968588, 0);
            finish();
            break;
        case 2:
            Intent intent = new Intent(this, ChatMessageSearchActivity.class);
            intent.putExtra("search_text", searchText);
            startActivity(intent);
            break;
        }
    }

    /**
     * Launches CallOutKeyboardActivity with number, then finishes this activity, which also plays
     * the exit transition from the finish override.
     */
    private void setSearchHint(String number) {

        CallOutKeyboardActivity.launch((Context) this, number);
        finish();
    }

    private void showContactChoices(String name, List<ContactItem2> items) {
        ContactSelectDialog sd;
        // Picking an option passes its subtitle, the contact's number, to setSearchHint.
        sd = new ContactSelectDialog((Activity) activityContext) {
            @Override
            public void onItemSelected(OptionItem item) {
                setSearchHint(item.subtitle);
            }
        };
        sd.setTitle(name);

        // Options are labelled with a 1-based index through a resource format string: for two
        // contacts the format receives "1" and then "2".
        for (int i = 0; i < items.size(); i++) {
            ContactItem2 item = items.get(i);

            sd.addItem(new ContactSelectDialog.OptionItem(
                    String.format(getResources().getString(
                            2131231247), String.valueOf(i + 1)),
                    item.number));
        }
        sd.show();
    }

    private void removeForegroundListener(BaseSearchItem item) {
        switch (item.searchType & 7) {
        case 1:
            // Bits from 6 upward form a flag, and only flags 1 and 3 act. Example: searchType 65
            // gives group 0, kind 1 and flag 1, so this contact is handled.
            int flag = item.searchType >> 6;
            if (flag == 1
                    || flag == 3) {
                ContactAndFriendSearchItem mItem = (ContactAndFriendSearchItem) item;
                long id = mItem.contactId;
                String cname = mItem.name;
                // The single phone is preferred; phones is used only when phone is null or empty.
                String number = TextUtils.isEmpty(mItem.phone) ? mItem.phones
                        : mItem.phone;

                List<ContactItem2> contacts = ContactDeduplicator
                        .getDedupedContacts(id);
                // More than one deduplicated contact for the id shows a chooser; zero contacts,
                // one contact or a null list goes straight to number.
                if (contacts != null && contacts.size() > 1) {
                    showContactChoices(cname, contacts);
                } else {
                    setSearchHint(number);
                }
            }
            break;
        case 2:
            Intent fintent = new Intent(this,
                    ContactAndFriendSearchActivity.class);
            fintent.putExtra("search_text", searchText);
            startActivity(fintent);
            break;
        }
    }

    private void handleCallItem(BaseSearchItem item) {
        switch (item.searchType & 7) {
        case 1:
            // Kind 1 acts on the record directly; kind 2 opens the full call-log search for the
            // current text.
            callOutCallLog((CallRecordSearchItem) item);
            break;
        case 2:
            Intent intent = new Intent(this, CalllogSearchActivity.class);
            intent.putExtra("search_text", searchText);
            startActivity(intent);
            break;
        }
    }

    private void callOutCallLog(final CallRecordSearchItem item) {

        CallOutKeyboardActivity.launch((Context) this, item.callRecord.name);
        finish();

    }

    private void openCallLogDetail(final CallRecordSearchItem item) {
        // The third argument is true when the record has a nonzero chatId.
        SearchResultDialogs.showSearchDialog(this, item, item.chatId != 0L);
    }

    private class SearchQueryTask extends
            AsyncTask<Void, Integer, List<BaseSearchItem>> {

        /**
         * Times each query stage under the marks below, with one timer per task.
         */
        private TaskTimer timer = new TaskTimer("BriefSearchActivity", "QueryTask");

        @Override
        protected List<BaseSearchItem> doInBackground(Void... params) {
            List<BaseSearchItem> items = new ArrayList<BaseSearchItem>();
            String name = searchText;
            // Both patterns are escaped SQL string literals for LIKE: searchText "ab" becomes
            // '%ab%'. For non-ASCII text the second pattern also requires a hyphen just before the
            // match, as in '%-ab%'; ASCII text reuses the first pattern.
            name = DatabaseUtils.sqlEscapeString("%" + searchText + "%");
            String vietnamName = name;
            if (!PinyinUtils.isAsciiText(searchText)) {
                vietnamName = DatabaseUtils.sqlEscapeString("%-" + searchText
                        + "%");
            }

            CallDatabaseFactory.init(BriefSearchActivity.this);
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();

            String selfPhone = com.yy.iheima.contacts.phonebook.ContactPool
                    .getInstance().getOwnPhone();
            // selfPhone always ends up as a quoted SQL literal: the escaped own number, or '' when
            // none is known.
            if (selfPhone == null) {
                selfPhone = "''";
            } else {
                selfPhone = DatabaseUtils.sqlEscapeString(selfPhone);
            }

            SystemClock.uptimeMillis();

            timer.start();
            // Each query has its own try block, so a failure in one still lets the later ones run.
            // Exceptions are dropped, and items keeps whatever was added before the failure.
            try {
                OverallSearchQuery.searchContacts(items, db, selfPhone,
                        searchText, vietnamName, name);
            } catch (Exception ex) {
            }
            timer.mark("queryFriendAndContact");
            try {
                OverallSearchQuery.searchCalls(items, db, selfPhone,
                        searchText, vietnamName, name);
            } catch (Exception ex) {
            }
            timer.mark("queryCall");
            // Messages are searched only when the feature switch reports available, and only then
            // is the queryChat mark recorded.
            if (FeatureSwitchManager.getInstance().isFeatureAvailable()) {
                try {
                    OverallSearchQuery.searchMessages(items, db, searchText);
                } catch (Exception ex) {
                }
                timer.mark("queryChat");
            }
            timer.stop();
            return items;

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String getTaskName() {
            return "BriefSearchActivity#SearchTask";
        }

        @Override
        protected void onPostExecute(List<BaseSearchItem> items) {
            super.onPostExecute(items);

            // searchText is checked again because the input may have been cleared while the query
            // ran; in that case the blank state is shown instead of the results.
            if (TextUtils.isEmpty(searchText)) {
                searchAdapter.clear();
                emptyView.setVisibility(View.GONE);
                emptyView2.setVisibility(View.VISIBLE);
            } else {
                emptyView2.setVisibility(View.GONE);
                // A null or empty list shows emptyView, and setItems is still called with that
                // list.
                if (items == null || items.size() <= 0) {
                	emptyView.setVisibility(View.VISIBLE);
                } else {
                	emptyView.setVisibility(View.GONE);
                }
                if (searchAdapter != null) {
                	searchAdapter.setItems(items);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Every finish, including those right after launching another screen, is followed by the
        // exit transition.
        super.finish();
        overridePendingTransition(0, 2130968589);
    }

}
