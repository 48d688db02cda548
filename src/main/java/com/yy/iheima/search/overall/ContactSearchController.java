/*
 * Drives the contact search panel of the timeline screen. The constructor inflates the search
 * views from a stub and wires up the input, the list, the alphabet bar and the new-contact button.
 * Each text change cancels the previous SearchQueryTask and starts a new one. The task's callbacks
 * fill an OverallSearchAdapter with grouped rows and pass the section titles and counts to both
 * the adapter and the alphabet bar. A row click resolves a phone number from the item and either
 * opens a chat at once or first lets the user pick among a contact's deduplicated numbers.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroups;
import com.android.permission.bridge.PermissionRequester;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.MessageReport;
import com.cmcm.infoc.report.MessageSendReport;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.message.TimelineFragment;
import com.yy.iheima.contact.AllContactActivity;
import com.yy.iheima.contact.ContactDeduplicator;
import com.yy.iheima.contact.ContactSelectDialog;
import com.yy.iheima.contact.YYContactListView;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.yymeet.R;
import com.yy.yymeet.util.ActivityUtils;

import java.util.List;
import java.util.Map;

public class ContactSearchController implements TextWatcher, AbsListView.OnScrollListener,
        SearchItemClickListener<BaseSearchItem> {
    private static final String TAG = "ContactSearchController";
    private OverallSearchAdapter adapter;
    private Context context;
    private LinearLayout resultLayout;
    private YYContactListView contactList;
    private EditText searchInput;
    private TextView sectionBubble;
    private InputMethodManager inputMethodManager;
    private TimelineFragment timeline;
    /**
     * Starts true and is set false only when a chat is opened from a result; owners read it
     * through isListShown.
     */
    private boolean listShown = true;
    /**
     * Set true by the first query with non-whitespace text; nothing in this class sets it back to
     * false.
     */
    private boolean queryActive;
    private Button actionButton;
    /**
     * The latest query task, replaced on each text change after the previous one is cancelled, and
     * set to null when a blank query cancels it.
     */
    private SearchQueryTask searchTask;
    /**
     * May be null; every call on it is guarded.
     */
    private SearchResultListener countListener;

    /**
     * context is the fragment's host activity at construction time and is later cast to Activity
     * for the number picker, so the fragment must be attached when this runs.
     */
    public ContactSearchController(final TimelineFragment fragment, View rootView,
            InputMethodManager inputMethodManager, SearchResultListener countListener) {
        super();
        context = fragment.getActivity();
        this.inputMethodManager = inputMethodManager;
        timeline = fragment;
        this.countListener = countListener;

        // A ViewStub replaces itself in the hierarchy when inflated, so this lookup succeeds only
        // once per root view; a second controller on the same root would not find the stub.
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.contact_search_stub);
        View stubView = stub.inflate();

        resultLayout = (LinearLayout) stubView.findViewById(R.id.contact_search_layout);
        resultLayout.setVisibility(View.VISIBLE);
        contactList = (YYContactListView) stubView.findViewById(R.id.contact_search_list);
        // Scroll state changes come back to onScrollStateChanged, which hides the keyboard while
        // the list moves.
        contactList.getListView().setOnScrollListener(this);
        contactList.setSearchBarVisibility(View.GONE);
        contactList.setAlphabetBarEnabled(false);
        contactList.getAlphabetBar().setAuthShown(true);
        sectionBubble = (TextView) stubView.findViewById(R.id.sub_section_popup);
        // The bubble shows the title of the section under the finger. getSectionTitle returns null
        // for an out-of-range position, which hides the bubble, and a "!" title is drawn as an
        // icon through withWarningIcon.
        contactList.getAlphabetBar().setOnSectionChangedListener(new AlphabetBar.SectionListener() {
            @Override
            public void onSectionSelected(int position) {
                CharSequence section = adapter.getSectionTitle(position);
                if (TextUtils.isEmpty(section)) {
                    sectionBubble.setVisibility(View.GONE);
                } else {
                    sectionBubble.setVisibility(View.VISIBLE);
                    sectionBubble.setText(OverallSearchAdapter.withWarningIcon(section, true));
                }
            }

            @Override
            public void onSectionReleased() {
                sectionBubble.setVisibility(View.GONE);
            }
        });
        searchInput = (EditText) stubView.findViewById(R.id.contact_search_query);
        searchInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // Every edit ends in afterTextChanged, which starts the search.
        searchInput.addTextChangedListener(this);
        actionButton = (Button) stubView.findViewById(R.id.new_contact_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When EasyPermissions.z returns true for the contacts group, the contact list
                // opens at once; otherwise permission is requested and the list opens only if the
                // request succeeds.
                if (EasyPermissions.z(MyApplication.getAppContext(), PermissionGroups.CONTACTS)) {
                    ActivityUtils.preloadData();
                    if (context != null && fragment != null) {
                        openContacts(fragment);
                    }
                } else {
                    new PermissionRequester().request(true, 1, PermissionGroups.CONTACTS,
                            context.getString(R.string.permission_contact),
                            context.getString(R.string.permission_explain), new PermissionRequester.Callback() {
                                @Override
                                public void onResult(boolean succ) {
                                    if (succ && context != null && fragment != null) {
                                        openContacts(fragment);
                                    }
                                }
                            });
                }
            }
        });

        // The adapter is created after the listeners above, which read the field only when they
        // fire; its row clicks are routed to onItemClick of this class.
        adapter = new OverallSearchAdapter(context);
        adapter.setItemListener(ContactSearchController.this);
        contactList.setAdapter(adapter);
    }

    /**
     * Launching through the fragment with request code 101 sends the result to the fragment. Any
     * exception from the launch is caught, so a failed launch leaves the screen unchanged.
     */
    private void openContacts(Fragment fragment) {
        Intent intent = new Intent(context, AllContactActivity.class);
        try {
            fragment.startActivityForResult(intent, 101);
        } catch (Exception e) {
        }
    }

    /**
     * The pair's first flag says whether the input could be formatted. When it is false, a toast
     * is shown, a failed send is reported and no chat opens. When it is true, pair.second becomes
     * the chat id, so Long.parseLong needs it to hold digits only.
     */
    private void startChatByNumber(String number) {
        final Pair<Boolean, String> pair = PhoneNumberFormatter.toUsNumberPair(number);
        if (!pair.first.booleanValue()) {
            Toast.makeText(context, R.string.sent_archive_msg_invaild, Toast.LENGTH_SHORT).show();
            MessageSendReport.reportSend(null, 50008, false, "");
        } else {
            setListShown(false);
            number = pair.second;
            final long chatId = Long.parseLong(number);

            // The cache enters the chat before the timeline opens it, and the first page is loaded
            // only after the chat is open and the search layout is hidden.
            ChatMessageCache.getInstance().enterChat(chatId, (byte) 50, false);
            timeline.openChat(chatId);
            resultLayout.setVisibility(View.GONE);
            ChatMessageCache.getInstance().loadFirstPage();
            MessageReport.reportMessage((byte) 4, (byte) 1, 0, (byte) 0, String.valueOf(number));


        }
    }

    @Override
    public void onItemClick(View clickView, BaseSearchItem item) {
        Log.e(TAG, "onSearchItemClick: item = " + item.searchType);
        if (!item.enable) {
            Toast.makeText(context, R.string.sent_archive_msg_invaild, Toast.LENGTH_SHORT).show();
        } else {
            // Pending chat page loads are cancelled before a new chat may be opened.
            ChatMessageCache.getInstance().cancelLoad();
            // uid stays 0 and name stays empty for any item that is not a contact.
            long uid = 0;
            String name = "";
            String number = "";
            switch ((item.searchType >> 3) & 0x7) {
                case 0:
                    number = getPhoneOf(item);
                    uid = ((ContactAndFriendSearchItem) item).contactId;
                    name = ((ContactAndFriendSearchItem) item).name;
                    break;
                case 3:
                    number = ((CallRecordSearchItem) item).remark;
                    break;
                default:
                    number = item.searchKey;
            }
            // With no duplicate list or a single entry, the chat opens directly; with two or more
            // entries, for example three numbers for one contact, the user picks one from a dialog
            // first.
            List<ContactItem2> items = ContactDeduplicator.getDedupedContacts(uid);
            if (items == null || items.size() <= 1) {
                startChatByNumber(number);
            } else {
                showNumberPicker(name, items);
            }
        }
    }

    @Override
    public void onAvatarClick(View clickView, BaseSearchItem item) {
        Log.e(TAG, "onSearchItemHeaderClick: item = " + item.searchType);

    }

    @Override
    public boolean onItemLongClick2(View clickView, BaseSearchItem item) {
        Log.e(TAG, "onSearchItemHeaderClick: item = " + item.searchType);
        return false;
    }

    /**
     * Each option is titled with the phone_title_search string formatted with a one-based index,
     * so the first entry gets "1". Choosing an option sends its subtitle through
     * startChatByNumber, which validates the number again.
     */
    private void showNumberPicker(String name, List<ContactItem2> items) {
        ContactSelectDialog dlg = new ContactSelectDialog((Activity) context) {
            @Override
            public void onItemSelected(OptionItem item) {
                startChatByNumber(item.subtitle);
            }
        };
        dlg.setTitle(name);
        for (int i = 0; i < items.size(); i++) {
            ContactItem2 item = items.get(i);
            ContactSelectDialog.OptionItem opt = new ContactSelectDialog.OptionItem(String.format(
                    context.getResources().getString(R.string.phone_title_search), String
                    .valueOf(i + 1)), item.number);
            dlg.addItem(opt);
        }
        dlg.show();
    }

    /**
     * Falls back to the phones field when phone is empty. The cast means it may only be called for
     * ContactAndFriendSearchItem instances, as the category-0 branch does.
     */
    private String getPhoneOf(BaseSearchItem item) {
        String phone = ((ContactAndFriendSearchItem) item).phone;
        if (TextUtils.isEmpty(phone)) {
            phone = ((ContactAndFriendSearchItem) item).phones;
        }
        return phone;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        Log.e(TAG, "beforeTextChanged: s = " + arg0.toString());

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        Log.e(TAG, "onTextChanged: s = " + arg0.toString());
    }

    /**
     * An empty or whitespace-only query cancels any pending task and clears the list. It leaves queryActive and the count
     * listener untouched.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
        Log.e(TAG, "afterTextChanged: s = " + arg0.toString());
        String query = arg0.toString();
        // Any unfinished task for the previous text is cancelled and dropped before the new text
        // is handled, so at most one task is tracked at a time.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
            searchTask = null;
        }
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(arg0.toString().trim())) {
            // Inside this branch the query has non-whitespace text, so queryActive becomes true
            // and the listener is told there is text.
            queryActive = !query.isEmpty();
            if (countListener != null) {
                countListener.onHasText(!query.isEmpty());
            }
            // The true flag makes the task group results by initial and put contacts without a
            // valid phone into a trailing "!" section.
            searchTask = new SearchQueryTask(context, query, true, new SearchQueryTask.SearchQueryCallback() {

                @Override
                public void onSectionsReady(Map<CharSequence, Integer> sectionCounts) {
                    CharSequence[] sections =
                            sectionCounts.keySet().toArray(
                                    new CharSequence[sectionCounts.keySet().size()]);
                    adapter.setSections(sections);
                    adapter.setSectionCounts(sectionCounts);
                    contactList.getAlphabetBar().setSeciton(sections);
                }

                @Override
                public void onResultsReady(List<BaseSearchItem> results, int resultCount) {
                    contactList.getAlphabetBar().requestLayout();
                    if (countListener != null) {
                        countListener.onResultCount(resultCount);
                    }
                    if (results == null || results.isEmpty()) {
                        Pair<Boolean, String> pair = PhoneNumberFormatter.toUsNumberPair(searchInput.getText()
                                .toString());
                        if (pair.first.booleanValue()) {
                            String number = pair.second;
                            if (!TextUtils.isEmpty(number) && number.startsWith("1")) {
                                number = number.substring(1);
                            }
                        }
                    }
                    // A null or empty result clears the list.
                    adapter.setItems(results);
                }
            });

            searchTask.execute2();
        } else {
            adapter.setItems((List<BaseSearchItem>) null);
        }
    }

    /**
     * Stops the search from reacting to further edits, for example when the panel is torn down.
     */
    public void removeInputListener() {
        if (searchInput != null) {
            searchInput.removeTextChangedListener(this);
        }
    }

    /**
     * Does nothing unless the input is attached to a window, since hiding the keyboard needs its
     * window token.
     */
    public void hideKeyboard() {
        if (inputMethodManager != null && searchInput != null
                && searchInput.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            searchInput.clearFocus();
        }
    }

    public EditText getSearchInput() {
        return searchInput;
    }

    public boolean isListShown() {
        return listShown;
    }

    public void setListShown(boolean listShown) {
        this.listShown = listShown;
    }

    public boolean isQueryActive() {
        return queryActive;
    }

    /**
     * onResultCount receives the number of matches before title rows are added, so 5 matches
     * across 2 sections report 5 while the list holds 7 rows. This class only ever calls onHasText
     * with true.
     */
    public static interface SearchResultListener {
        void onResultCount(int count);

        void onHasText(boolean hasText);
    }

    /**
     * Hides the results without touching the adapter or the running task.
     */
    public void hideResultLayout() {
        if (resultLayout != null) {
            resultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            hideKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {

    }
}
