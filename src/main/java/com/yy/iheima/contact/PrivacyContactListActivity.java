/*
 * A screen listing contacts from the privacy contact provider, with an alphabet bar, a footer
 * showing the total count and a scroll-to-top button, and no search bar. It works in two modes,
 * set by the launching intent. In add-phone mode a header row and any tapped contact open the edit
 * screen for the phone passed in, and a successful edit closes this screen. Otherwise a tap opens
 * the contact's detail screen. The list is re-queried when the detail or add screens return OK and
 * whenever the provider's URI changes. The footer's visibility follows ListScrollHelper's
 * first-page callbacks.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cmcm.infoc.report.ContactEditReport;
import com.cmcm.infoc.report.ImButtonReport;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.search.overall.BaseSearchItem;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.search.overall.OverallSearchAdapter;
import com.yy.iheima.search.overall.PrivacyContactSearchTask;
import com.yy.iheima.search.overall.SearchItemClickListener;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.ListScrollHelper;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;
import com.yy.yymeet.content.PrivacyContactProvider;

import java.util.List;
import java.util.Map;

public class PrivacyContactListActivity extends BaseActivity
        implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, SearchItemClickListener, ListScrollHelper.ScrollCallback {
    private static final String TAG = "PrivacyContactListActivity";
    /**
     * Request codes that onActivityResult uses to tell the launched screens apart.
     */
    private static final int REQUEST_CODE_CONTACT_EDIT = 1001;
    private static final int REQUEST_CODE_CONTACT_DETAIL = 1002;
    private static final int REQUEST_CODE_ADD_CONTACT_AFTER_NEW_CHAT = 1003;

    private ListScrollHelper scrollHelper;
    private MutilWidgetRightTopbar topbar;
    private TextView sectionHintView;
    private YYContactListView contactList;
    private OverallSearchAdapter adapter;
    private PrivacyContactSearchTask queryTask;
    private View footerView;
    private TextView countView;
    private View scrollToTopButton;
    private View emptyView;
    /**
     * Add-phone mode flag and the phone to add, both read from the intent by readExtras.
     */
    private boolean addPhoneToContact;
    private String phoneToBeAdded;
    private View addPhoneHeaderView;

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
        return onItemLongClick3(view, (BaseSearchItem) item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_contact_list);

        ImButtonReport.reportImButtonPage();

        // Extras must be read before initViews, because the header row is added only when
        // addPhoneToContact is set, and before showPrivacyTips, which checks the same flag.
        readExtras(getIntent());
        initViews();
        queryContacts();
        showPrivacyTips();

        getContentResolver().registerContentObserver(PrivacyContactProvider.CONTENT_URI, false, contactObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contactObserver);
    }

    /**
     * Shows the hide-tips dialog once, and only in add-phone mode. The setting is written before
     * the dialog shows, so later launches skip it even if this dialog is dismissed some other way.
     */
    private void showPrivacyTips() {
        if (addPhoneToContact) {
            if (!AppSettings.getBoolean("show_privacy_contact_tips", false)) {
                AppSettings.setBoolean("show_privacy_contact_tips", true);

                showDialogWithTitle(R.string.privacy_contact_title, R.string.privacy_contact_hide_tips_msg, R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAlertDialog();
                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readExtras(intent);
    }

    private void readExtras(Intent intent) {
        addPhoneToContact = intent.getBooleanExtra("extra_add_phone_to_contact", false);
        phoneToBeAdded = intent.getStringExtra("extra_phone_tobe_added");
    }

    /**
     * Cancels any running task, then loads all privacy contacts with an empty query.
     */
    private void queryContacts() {
        if (null != queryTask && !queryTask.isCancelled()) {
            queryTask.cancel(true);
            queryTask = null;
        }

        queryTask = new PrivacyContactSearchTask(activityContext, "", false, new PrivacyContactSearchTask.SearchCallback() {

            @Override
            public void onResult(List<BaseSearchItem> result, int totalCount) {
                adapter.setItems(result);

                // In add-phone mode the empty view stays hidden even with no results, since the
                // header row still offers an action.
                if (addPhoneToContact) {
                    emptyView.setVisibility(View.GONE);
                } else if (result == null || result.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                contactList.getAlphabetBar().requestLayout();

                // The footer count uses totalCount from the task rather than the size of the
                // result list.
                String text = String.valueOf(totalCount);
                String format = String.format(getResources().getString(R.string.private_contact_count), text);
                countView.setText(format);
            }

            @Override
            public void onSectionCounts(Map<CharSequence, Integer> sectionItemCount) {
                // The same key array goes to the adapter and the alphabet bar, in the map's
                // iteration order, so section indexes match between them.
                CharSequence[] sectionList = sectionItemCount.keySet().toArray(new CharSequence[sectionItemCount.keySet().size()]);
                adapter.setSections(sectionList);
                adapter.setSectionCounts(sectionItemCount);
                contactList.getAlphabetBar().setSeciton(sectionList);
            }
        });
        queryTask.execute2(new Void[0]);
        SdkLog.debug(TAG, "query async task execute");
    }

    private void initViews() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        topbar.setTitle(R.string.privacy_contact_title);

        View menuButton = LayoutInflater.from(this).inflate(R.layout.topbar_menu_item, null);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContactEditReport.report((byte) 1);
                Intent intent = new Intent(PrivacyContactListActivity.this, PrivacyContactEditActivity.class);
                // Contacts added from the top-bar menu return under
                // REQUEST_CODE_ADD_CONTACT_AFTER_NEW_CHAT, which triggers a re-query on OK.
                startActivityForResult(intent, REQUEST_CODE_ADD_CONTACT_AFTER_NEW_CHAT);
            }

        });
        topbar.addRightView(menuButton, true);

        emptyView = findViewById(R.id.empty_view);
        sectionHintView = (TextView) findViewById(R.id.section_hint);
        footerView = LayoutInflater.from(this).inflate(R.layout.privacy_contact_item_footer, null);
        // Setting a null click listener still makes the footer clickable, so taps on its
        // background are consumed rather than treated as a list item click.
        footerView.setOnClickListener(null);
        countView = (TextView) footerView.findViewById(R.id.privacy_contact_count);
        scrollToTopButton = footerView.findViewById(R.id.btn_scroll_to_top);
        scrollToTopButton.setOnClickListener(this);

        contactList = (YYContactListView) findViewById(R.id.privacy_contact_list);
        contactList.setAlphabetBarEnabled(true);

        addPhoneHeaderView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.privacy_contact_add_phone_header, null);
        addPhoneHeaderView.setOnClickListener(this);
        if (addPhoneToContact) {
            contactList.getListView().addHeaderView(addPhoneHeaderView);
            contactList.setShouldJump(1);
        }
        contactList.getListView().addFooterView(footerView);

        contactList.setSearchBarVisibility(View.GONE);
        contactList.setAlphabetBarEnabled(true);
        contactList.getAlphabetBar().setAuthShown(true);
        scrollHelper = new ListScrollHelper();
        scrollHelper.setListView(contactList.getListView());
        scrollHelper.setScrollCallback(this);

        adapter = new OverallSearchAdapter(activityContext);
        adapter.setItemListener(this);
        contactList.setAdapter(adapter);

        contactList.getAlphabetBar().setOnSectionChangedListener(new AlphabetBar.SectionListener() {
            @Override
            public void onSectionSelected(int index) {
                CharSequence sectionTitle = adapter.getSectionTitle(index);

                if (TextUtils.isEmpty(sectionTitle)) {
                    sectionHintView.setVisibility(View.GONE);
                } else {
                    sectionHintView.setVisibility(View.VISIBLE);
                    sectionHintView.setText(sectionTitle);
                }

            }

            @Override
            public void onSectionReleased() {
                sectionHintView.setVisibility(View.GONE);
            }
        });
        contactList.getListView().setOnScrollListener(this);
    }

    /**
     * The scroll-to-top button jumps to the first row and hides the footer, which onLeftFirstPage
     * shows again once the user scrolls away. The header row only acts in add-phone mode and uses
     * contact id 0.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_scroll_to_top:
                contactList.getListView().setSelection(0);
                footerView.setVisibility(View.GONE);
                break;

            case R.id.privacy_contact_header:
                if (addPhoneToContact) {
                    try {
                        openEditForPhone(0, phoneToBeAdded);
                    } catch (Exception e) {
                        SdkLog.error(TAG, "Can not add to contact " + phoneToBeAdded + " Exception " + e);
                    }
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONTACT_DETAIL:
                if (resultCode == Activity.RESULT_OK) {
                    queryContacts();
                }
                break;
            case REQUEST_CODE_ADD_CONTACT_AFTER_NEW_CHAT:
                if (resultCode == Activity.RESULT_OK) {
                    queryContacts();
                }
                break;
            // A successful edit in add-phone mode is the end of the flow, so this screen finishes
            // too.
            case REQUEST_CODE_CONTACT_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * A "+1" prefix is dropped from numbers longer than 10 characters: "+14155550123" (12
     * characters) becomes "4155550123". Shorter numbers and other country prefixes are passed
     * unchanged.
     */
    private void openEditForPhone(long contactId, String phone) {
        try {
            if (!TextUtils.isEmpty(phone) && phone.startsWith("+1") && phone.length() > 10) {
                phone = phone.substring(2);
            }
            Intent intent = new Intent(this, PrivacyContactEditActivity.class);
            intent.putExtra("extra_contact_id", contactId);
            intent.putExtra("extra_phone_tobe_added", phone);
            startActivityForResult(intent, REQUEST_CODE_CONTACT_EDIT);
        } catch (Exception e) {
            SdkLog.error(TAG, e.toString());
        }
    }

    /**
     * Returns true for long clicks on the contact list, so they are consumed there.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled = false;

        if (null != parent && parent == contactList.getListView()) {
            handled = true;
        }

        return handled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.setScrollState(scrollState);
        // Any scroll movement hides the soft keyboard.
        if (scrollState != SCROLL_STATE_IDLE) {
            hideKeyboard(contactList.getSearchBar());
        }
        scrollHelper.onScrollStateChanged(view, scrollState);
    }

    /**
     * Converts list positions, which count header rows, into adapter indexes for setVisibleRange.
     * With one header, first 0 and 8 visible: the header takes row 0, so the range is 0 to 6. With
     * first 5: the range is 4 to 11.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        int firstItem = firstVisibleItem;
        int lastItem = firstVisibleItem + visibleItemCount - 1;

        int delta = contactList.getListView().getHeaderViewsCount();
        if (delta > 0) {
            // There are header views before the items in the list
            if (firstVisibleItem == 0) {
                lastItem -= delta;
            } else {
                firstItem -= delta;
                lastItem -= delta;
            }
        }

        // adjust invisible items
        if (lastItem > adapter.getCount() - 1) {
            lastItem = adapter.getCount() - 1;
        }
        if (lastItem < 0) {
            lastItem = 0;
        }
        adapter.setVisibleRange(firstItem, lastItem);
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Only contact items supply a contactId; other kinds pass 0. In add-phone mode the tap edits
     * that contact with the pending phone; otherwise it opens the detail screen.
     */
    public void onItemClick(View view, BaseSearchItem item) {
        // the item kind is kept in bits 3-5 of searchType
        int itemtype = item.searchType >> 3 & 0x07;
        long contactId = 0;
        switch (itemtype) {
            case 0:
                contactId = ((ContactAndFriendSearchItem) item).contactId;
                break;
            default:
                break;
        }

        if (addPhoneToContact) {
            openEditForPhone(contactId, phoneToBeAdded);
        } else {
            Intent intent = new Intent(this, PrivacyContactDetailActivity.class);
            intent.putExtra("extra_contact_id", contactId);
            startActivityForResult(intent, REQUEST_CODE_CONTACT_DETAIL);
        }
    }

    public void onItemAction(View view, BaseSearchItem item) {
    }

    public boolean onItemLongClick3(View view, BaseSearchItem item) {
        return false;
    }

    /**
     * Called by ListScrollHelper when the list scrolls past its first page; the footer with the
     * count and scroll-to-top button then becomes visible.
     */
    @Override
    public void onLeftFirstPage() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackOnFirstPage() {
        footerView.setVisibility(View.GONE);
    }

    private ContentObserver contactObserver = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            SdkLog.debug(TAG, "onChange selfChange=" + selfChange);
            // Any change under PrivacyContactProvider.CONTENT_URI reloads the whole list; the
            // two-argument overload forwards here.
            queryContacts();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onChange(selfChange);
        }
    };

}
