/*
 * Searches chat messages for the current text and lists them with SearchResultAdapter. A first
 * search runs as soon as the views are set up. Each text change cancels the running
 * ChatMessageSearchTask and starts another. The task reads the activity's searchText in the
 * background, fills a list through OverallSearchQuery.searchMessagesAll and hands it to the
 * adapter. Clicks are routed by bit fields in searchType to the message timeline, contact screens,
 * a call, or the contact and call-log search screens; some clicks are reported through the shared
 * static fields of InfocSearchReport.
 */
package com.yy.iheima.search.overall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.cmcm.infoc.report.InfocSearchReport;
import com.yy.iheima.call.NumberRuleChecker;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contact.ContactNavigator;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.TaskTimer;
import com.yy.sdk.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageSearchActivity extends SearchBaseActivity implements SearchItemClickListener {
    private ChatMessageSearchTask searchTask;
    private SearchResultAdapter searchAdapter;

    /**
     * Each Object overload calls the same-named method that takes BaseSearchItem. Overload
     * resolution picks that more specific method, so these calls do not recurse.
     */
    @Override
    public void onItemClick(View view, Object item) {
        onItemClick(view, (BaseSearchItem) item);
    }

    /**
     * The BaseSearchItem version has an empty switch, so avatar taps do nothing.
     */
    @Override
    public void onAvatarClick(View view, Object item) {
        onAvatarClick(view, (BaseSearchItem) item);
    }

    @Override
    public boolean onItemLongClick2(View view, Object item) {
        return onItemLongClick(view, (BaseSearchItem) item);
    }

    @Override
    protected void initViews() {
        this.searchAdapter = new SearchResultAdapter(this);
        this.searchAdapter.setItemListener(this);
        this.resultList.setAdapter(this.searchAdapter);
        // The first search uses whatever searchText holds when the views are built.
        this.searchTask = new ChatMessageSearchTask();
        this.searchTask.execute(new Void[0]);
    }

    @Override
    public void onSearchTextChanged(String text) {
        if (this.searchTask != null && !this.searchTask.isCancelled()) {
            this.searchTask.cancel(true);
        }
        // Whitespace-only text counts as empty. The task still in flight was cancelled above, so
        // it shows no stale rows.
        if (text == null || text.trim().length() == 0) {
            this.searchAdapter.clear();
            this.emptyView.setVisibility(View.VISIBLE);
            this.resultList.setVisibility(View.GONE);
            this.searchText = "";
            return;
        }
        this.searchText = text;
        this.searchTask = new ChatMessageSearchTask();
        this.searchTask.execute(new Void[0]);
    }

    /**
     * For example, searchType 25 gives section (25>>3)&7 = 3 and kind 25&7 = 1, so
     * openCallLogSearch places a call. 17 gives section 2 and kind 1, so the message timeline
     * opens. Sections 0 and 3 set InfocSearchReport.defaultType before reporting, and section 3
     * also sets clickType.
     */
    public void onItemClick(View view, BaseSearchItem item) {
        // bits 3-5 of searchType select the result section, bits 0-2 the kind of entry
        switch ((item.searchType >> 3) & 7) {
            case 0:
                InfocSearchReport.defaultType = 2;
                InfocSearchReport.reportClickSource(InfocSearchReport.defaultType, InfocSearchReport.sourceType);
                removeForegroundListener(item);
                break;
            case 2:
                addForegroundListener(item);
                break;
            case 3:
                InfocSearchReport.defaultType = 3;
                InfocSearchReport.clickType = 1;
                InfocSearchReport.reportClickSource(InfocSearchReport.defaultType, InfocSearchReport.sourceType);
                openCallLogSearch(item);
                break;
            default:
                break;
        }
    }

    public void onAvatarClick(View view, BaseSearchItem item) {
        switch ((item.searchType >> 3) & 7) {
        }
    }

    /**
     * Only a section 3, kind 1 item opens the result dialog, yet the long press is reported as
     * handled for every item.
     */
    public boolean onItemLongClick(View view, BaseSearchItem item) {
        int mainType = (item.searchType >> 3) & 7;
        int itype = item.searchType & 7;
        if (mainType == 3 && itype == 1) {
            openContactDetail((CallRecordSearchItem) item);
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.searchAdapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Kind 1 is a message: it opens TimelineActivity at that chat and message, passing the item's
     * status as the message-table extra.
     */
    private void addForegroundListener(BaseSearchItem item) {
        switch (item.searchType & 7) {
            case 1: {
                MessageSearchItem messageItem = (MessageSearchItem) item;
                Intent intent = new Intent(this, TimelineActivity.class);
                intent.putExtra("extra_chat_id", messageItem.chatId);
                intent.putExtra("extra_message_table", messageItem.status);
                intent.putExtra("extra_message_id", messageItem.id);
                startActivity(intent);
                overridePendingTransition(2130968588, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * For kind 1 a further field, searchType >> 6 (bits 6 and up), picks the target. Values 1 and
     * 3 open the contact by uid when it is nonzero, otherwise by contact id, phone and looupkey; 2
     * only reports a click. Kind 2 opens ContactAndFriendSearchActivity with the current text.
     */
    private void removeForegroundListener(BaseSearchItem item) {
        switch (item.searchType & 7) {
            case 1: {
                int mainType = item.searchType >> 6;
                if (mainType == 1 || mainType == 3) {
                    ContactAndFriendSearchItem cfsItem = (ContactAndFriendSearchItem) item;
                    if (cfsItem.uid != 0) {
                        ContactNavigator.openContact(this, cfsItem.uid, ContactNavigator.fromSearchItem(cfsItem));
                    } else {
                        ContactNavigator.openContactByName(this, cfsItem.contactId, cfsItem.phone, cfsItem.looupkey);
                    }
                } else if (mainType == 2) {
                    InfocSearchReport.defaultType = 7;
                    InfocSearchReport.reportClickSource(InfocSearchReport.defaultType, InfocSearchReport.sourceType);
                }
                break;
            }
            case 2: {
                Intent intent = new Intent(this, ContactAndFriendSearchActivity.class);
                intent.putExtra("search_text", this.searchText);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Kind 1 places a call to the record's name through NumberRuleChecker; kind 2 opens
     * CalllogSearchActivity with the current text.
     */
    private void openCallLogSearch(BaseSearchItem item) {
        switch (item.searchType & 7) {
            case 1:
                openCallDialog((CallRecordSearchItem) item);
                break;
            case 2: {
                Intent intent = new Intent(this, CalllogSearchActivity.class);
                intent.putExtra("search_text", this.searchText);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void openCallDialog(CallRecordSearchItem item) {
        new NumberRuleChecker().callOut(this, item.callRecord.name);
    }

    private void openContactDetail(CallRecordSearchItem item) {
        SearchResultDialogs.showSearchDialog(this, item, item.chatId != 0);
    }

    /**
     * Reads searchText from the activity when it runs, not when it is created, so it searches the
     * latest text stored.
     */
    private class ChatMessageSearchTask extends AsyncTask<Void, Integer, List<BaseSearchItem>> {
        private TaskTimer queryLogger;

        private ChatMessageSearchTask() {
            this.queryLogger = new TaskTimer("ChatSearchActivity", "QueryTask");
        }

        @Override
        protected List<BaseSearchItem> doInBackground(Void... voids) {
            ArrayList<BaseSearchItem> items = new ArrayList<>();
            CallDatabaseFactory.init(ChatMessageSearchActivity.this);
            OverallSearchQuery.searchMessagesAll(items, CallDatabaseFactory.getDatabase(), ChatMessageSearchActivity.this.searchText);
            // The timer records the query step and stops before the list is returned.
            this.queryLogger.mark("queryChat");
            this.queryLogger.stop();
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

        /**
         * searchText is read again here. If it was emptied meanwhile, the adapter is cleared and
         * the empty view shown, leaving resultList visibility unchanged. Otherwise a null or empty
         * result shows the empty view, and a non-empty one replaces the adapter's items.
         */
        @Override
        protected void onPostExecute(List<BaseSearchItem> result) {
            super.onPostExecute(result);
            if (TextUtils.isEmpty(ChatMessageSearchActivity.this.searchText)) {
                ChatMessageSearchActivity.this.searchAdapter.clear();
                ChatMessageSearchActivity.this.emptyView.setVisibility(View.VISIBLE);
            } else if (result == null || result.size() <= 0) {
                ChatMessageSearchActivity.this.emptyView.setVisibility(View.VISIBLE);
                ChatMessageSearchActivity.this.resultList.setVisibility(View.GONE);
            } else {
                ChatMessageSearchActivity.this.emptyView.setVisibility(View.GONE);
                ChatMessageSearchActivity.this.resultList.setVisibility(View.VISIBLE);
                if (ChatMessageSearchActivity.this.searchAdapter != null) {
                    ChatMessageSearchActivity.this.searchAdapter.setItems(result);
                }
            }
        }
    }
}
