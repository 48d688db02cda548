/*
 * A contact picker that runs a phonebook search on each search-text change and shows the results
 * in a sectioned list with an alphabet bar. Taps go through onItemClick, which resolves a phone
 * number from the item's kind. If the contact has several deduplicated numbers, a chooser dialog
 * picks one first. In single mode the number is normalized and returned as a numeric chat id, and
 * the activity finishes. In multi-select mode each pick toggles an entry in selectedContacts, and
 * the confirm button returns them serialized by Gson. A content observer on three contact URIs
 * reruns the current query when the data changes.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.MessageCreateReport;
import com.cmcm.infoc.report.MessageReport;
import com.cmcm.infoc.report.MessageSendReport;
import com.cmcm.push.model.Kuso;
import com.cmcm.util.ToastUtil;
import com.google.gson.Gson;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.contacts.phonebook.PhonebookSyncher;
import com.yy.iheima.message.ChatMessageCache;
import com.yy.iheima.search.overall.BaseSearchItem;
import com.yy.iheima.search.overall.CallRecordSearchItem;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.search.overall.OverallSearchAdapter;
import com.yy.iheima.search.overall.SearchItemClickListener;
import com.yy.iheima.search.overall.SubphonebookSearchTask;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

import java.util.List;
import java.util.Map;

/**
 * Contact picker. In single mode it returns the chosen number as a chat id. In multi-select mode
 * it returns the picked contacts as JSON. Both return RESULT_OK.
 */
public class NewAddActivity extends BaseActivity implements View.OnClickListener, YYContactListView.SearchTextChangeListener, SearchItemClickListener {
    
    private static final String TAG = "NewAddActivity";
    
    /**
     * Last search text, kept so the content observer can rerun the same query after a data change.
     */
    private String queryText = "";
    
    private Context context;
    
    private MutilWidgetRightTopbar topbar;
    private TextView sectionHintView;
    private YYContactListView contactList;
    private OverallSearchAdapter adapter;
    private SubphonebookSearchTask queryTask;
    private TextView confirmButton;

    private boolean multiSelect = false;
    /**
     * Picks in multi-select mode; serialized whole by onClick when the confirm button is pressed.
     */
    private Kuso.MultiContacts selectedContacts = new Kuso.MultiContacts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_contacts_select_all);

        Intent intent = getIntent();
        if (intent != null) {
            // multiSelect has to be set before initViews runs, which passes it to the adapter
            // and uses it to decide whether the confirm button shows.
            multiSelect = intent.getBooleanExtra("extra_select_multi", false);
        }

        initViews();
    }

    /**
     * Wires the alphabet bar, adapter and confirm button, then starts an initial empty-query
     * search. Each of the three URIs is registered with the same observer, which onDestroy
     * unregisters in one call.
     */
    private void initViews() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        topbar.setTitle(R.string.chat_title_addchat_title);

        sectionHintView = (TextView) findViewById(R.id.section_hint);
        contactList = (YYContactListView) findViewById(R.id.contact_list);

        contactList.setSearchBarVisibility(View.VISIBLE);
        contactList.setOnsearchTextChangeListener(this);
        contactList.getAlphabetBar().setAuthShown(true);
        contactList.setAlphabetBarEnabled(true);
        contactList.getAlphabetBar().setOnSectionChangedListener(new AlphabetBar.SectionListener() {
            @Override
            public void onSectionSelected(int index) {
                // The section title shown in the floating hint comes from the adapter's sections,
                // which onSectionCounts fills after each query.
                CharSequence sectionTitle = adapter.getSectionTitle(index);

                if (TextUtils.isEmpty(sectionTitle)) {
                    sectionHintView.setVisibility(View.GONE);
                } else {
                    sectionHintView.setVisibility(View.VISIBLE);
                    sectionHintView.setText(OverallSearchAdapter.withWarningIcon(sectionTitle, true));
                }
            }

            @Override
            public void onSectionReleased() {
                sectionHintView.setVisibility(View.GONE);
            }
        });
        adapter = new OverallSearchAdapter(context);
        adapter.setItemListener(this);
        adapter.setMultiSelect(multiSelect);

        contactList.setAdapter(adapter);

        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        if (multiSelect) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(this);
        }
        // Loads the full list at once; without this call the list stays empty until the user
        // types.
        onTextChanged("");

        getContentResolver().registerContentObserver(PhonebookSyncher.PHONEBOOK_URI, false, contactObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactUris.contactsUri, false, contactObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfoUri, false, contactObserver);

    }

    @Override
    public void onItemClick(View view, Object item) {
        onItemClick(view, (BaseSearchItem) item);
    }

    @Override
    public void onAvatarClick(View view, Object item) {
        onItemAction(view, (BaseSearchItem) item);
    }

    @Override
    public boolean onItemLongClick2(View view, Object item) {
        return onItemLongClick(view, (BaseSearchItem) item);
    }

    /**
     * Disabled items only show a toast and report; they never reach selection or the result.
     */
    public void onItemClick(View view, BaseSearchItem item) {
        if (!item.enable) {
            Toast.makeText(context, R.string.add_friend_invited, Toast.LENGTH_SHORT).show();
            MessageSendReport.reportSend(null, 50008, false, "");
            return;
        }

        // Cancels any pending message-cache load before a pick can finish the activity.
        ChatMessageCache.getInstance().cancelLoad();
        String phone = null;
        long contactId = 0;
        String name = null;
        // the item kind is kept in bits 3-5 of searchType
        switch (item.searchType >> 3 & 0x07) {
            // Contact items fall back to the phones field when phone is empty, and only this kind
            // supplies a contactId and name; other kinds keep contactId 0 and a null name.
            case 0:
                phone = ((ContactAndFriendSearchItem) item).phone;
                if (TextUtils.isEmpty(phone)) {
                    phone = ((ContactAndFriendSearchItem) item).phones;
                }
                contactId = ((ContactAndFriendSearchItem) item).contactId;
                name = ((ContactAndFriendSearchItem) item).name;
                break;
            case 3:
                phone = ((CallRecordSearchItem) item).remark;
                break;
            default:
                phone = item.searchKey;
        }

        // With more than one deduplicated number the user must choose which one to use; with one
        // or none the resolved phone is used directly.
        List<ContactItem2> dedupedContacts = ContactDeduplicator.getDedupedContacts(contactId);
        if (dedupedContacts != null && dedupedContacts.size() > 1) {
            // Deselecting a multi-number contact removes every one of its numbers from
            // selectedContacts, since any of them may have been the one chosen, then clears the
            // row's mark.
            if (multiSelect && adapter.isSelected(item)) {
                for (ContactItem2 contactItem2 : dedupedContacts) {
                    Kuso.Contact contact = new Kuso.Contact(name, PhoneNumberFormatter.stripFormatting(contactItem2.number));
                    if (selectedContacts.result.contains(contact)) {
                        selectedContacts.result.remove(contact);
                    }
                }

                adapter.toggleSelection(item);
            } else {
                showPhoneChooser(name, dedupedContacts, item);
            }
        } else {
            onContactChosen(name, phone, item);
        }
    }

    /**
     * Every pick, direct or from the chooser, lands here. Numbers are stripped of formatting
     * first, so a chosen number is stored or returned in its bare form.
     */
    private void onContactChosen(String name, String phone, BaseSearchItem searchItem) {
        String phoneNumber = PhoneNumberFormatter.stripFormatting(phone);

        if (multiSelect) {
            Kuso.Contact contact = new Kuso.Contact(name, phoneNumber);

            // Toggles: a contact already present is removed, otherwise it is added, and the
            // adapter's row mark is flipped to match.
            if (selectedContacts.result.contains(contact)) {
                selectedContacts.result.remove(contact);
            } else {
                selectedContacts.result.add(contact);
            }

            adapter.toggleSelection(searchItem);
        } else {
            returnPhoneResult(phoneNumber, name);
        }
    }

    private void showPhoneChooser(final String name, List<ContactItem2> contactItems, final BaseSearchItem searchItem) {
        ContactSelectDialog selectDialog = new ContactSelectDialog((Activity) context) {
            @Override
            public void onItemSelected(ContactSelectDialog.OptionItem item) {
                // The chooser hands back the option's subtitle, which holds the raw number of that
                // ContactItem2.
                onContactChosen(name, item.subtitle, searchItem);
            }
        };
        selectDialog.setTitle(name);
        for (int i = 0; i < contactItems.size(); i++) {
            ContactItem2 contactItem = contactItems.get(i);
            // Options are titled with the contact_phone_n string and a 1-based index, so the first
            // number is labelled with "1".
            selectDialog.addItem(new ContactSelectDialog.OptionItem(String.format(getResources().getString(R.string.contact_phone_n), String.valueOf(i + 1)), contactItem.number));
        }
        selectDialog.show();
    }

    public void onItemAction(View view, BaseSearchItem item) {
    }

    public boolean onItemLongClick(View view, BaseSearchItem item) {
        return false;
    }

    /**
     * Accepts 5 to 11 digits after an optional leading "+", and 11 digits only if they start with
     * "1"; anything else shows a toast and keeps the activity open. Example: "+4155550123" gives
     * "4155550123", 10 digits not starting with "1", so "14155550123" is returned.
     */
    private void returnPhoneResult(String phone, String name) {
        try {
            String pnroot = phone;
            if (phone.startsWith("+")) {
                pnroot = phone.substring(1);
            }
            int len = pnroot.length();
            if (len < 5 || len > 11 || (len == 11 && !pnroot.startsWith("1"))) {
                SdkLog.warn(TAG, "invalid phone: " + phone);
                ToastUtil.showLong(this, getString(R.string.invite_input_phone_invalid));
                return;
            }
            // Numbers shorter than 11 digits that don't start with "1" get a "1" prepended. An
            // 11-digit number, or one already starting with "1", is passed through as is.
            if (len != 11 && !pnroot.startsWith("1")) {
                phone = "1" + pnroot;
            } else {
                phone = pnroot;
            }
            MessageReport.reportMessage((byte) 3, (byte) 1, 0, (byte) 0, "");
            Intent intent = new Intent();
            // Long.valueOf throws on a non-numeric string; the catch then finishes without setting
            // a result.
            intent.putExtra("extra_chat_id", Long.valueOf(phone));
            intent.putExtra("extra_chat_title", name);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            finish();
        }
        // Runs after a successful return and after the catch, but not after the invalid-number
        // return inside the try.
        MessageCreateReport.reportCreateByWay((byte) 3);
    }

    private ContentObserver contactObserver = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            SdkLog.debug(TAG, "onChange selfChange=" + selfChange);
            // Re-runs the search with the text currently in the box, so a data change never resets
            // the filter.
            onTextChanged("" + queryText);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The two-argument overload forwards here, so both callback forms refresh the same
            // way.
            onChange(selfChange);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contactObserver);
    }

    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
    }

    /**
     * The alphabet bar is enabled only while the query is empty or whitespace. Any running search
     * task is cancelled before a new one starts, so only the latest query's task is active.
     */
    @Override
    public void onTextChanged(String text) {
        queryText = text;
        contactList.setAlphabetBarEnabled(TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()));

        if (null != queryTask && !queryTask.isCancelled()) {
            SdkLog.debug(TAG, "cancel query async task");
            queryTask.cancel(true);
            queryTask = null;
        }
        SdkLog.debug(TAG, "begin to query, queryText = " + text);
        queryTask = new SubphonebookSearchTask(context, "" + queryText, true, queryCallback);
        queryTask.execute2(new Void[0]);
    }

    SubphonebookSearchTask.SubphonebookCallback queryCallback = new SubphonebookSearchTask.SubphonebookCallback() {
        @Override
        public void onResult(final List<BaseSearchItem> result, int totalCount) {
            // Replaces the adapter's items wholesale; requestLayout lets the alphabet bar redraw
            // against the new list.
            SdkLog.debug(TAG, "query return, items count " + result.size());
            adapter.setItems(result);
            contactList.getAlphabetBar().requestLayout();
        }

        @Override
        public void onSectionCounts(Map<CharSequence, Integer> sectionItemCount) {
            // Section order follows the map's key iteration order, and the adapter and alphabet
            // bar get the same array so their indexes line up.
            CharSequence[] sectionList = sectionItemCount.keySet().toArray(new CharSequence[sectionItemCount.keySet().size()]);
            adapter.setSections(sectionList);
            adapter.setSectionCounts(sectionItemCount);
            contactList.getAlphabetBar().setSeciton(sectionList);
        }
    };

    /**
     * Only the confirm button, which initViews wires up in multi-select mode only, reaches this;
     * the JSON goes in extra_multi_contacts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("extra_multi_contacts", new Gson().toJson(selectedContacts));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
