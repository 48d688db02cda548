/*
 * Lists contacts through an OverallSearchAdapter filled by a SubphonebookSearchTask run with an
 * empty query. An alphabet bar jumps between sections, and a footer shows the result count and a
 * back-to-top control. onCreate reads the add-to-contact extras and builds the views. It then
 * registers one ContentObserver on three contact URIs, so any change reruns the task after
 * cancelling the previous one. In add-to-contact mode a header row is added, onClick can start a
 * new-contact insert for the carried number, and tapping a contact item opens an edit of that
 * contact. Both insert and edit use request code 1001, whose result finishes the activity. Scroll
 * events are turned into adapter positions so the adapter knows which range is visible.
 */
package com.yy.iheima.contact;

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

import com.cmcm.infoc.report.ImButtonReport;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.phonebook.PhonebookSyncher;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.search.overall.BaseSearchItem;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.search.overall.OverallSearchAdapter;
import com.yy.iheima.search.overall.SearchItemClickListener;
import com.yy.iheima.search.overall.SubphonebookSearchTask;
import com.yy.iheima.util.ContactIntentUtils;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.ListScrollHelper;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.ContactProvider;

import java.util.List;
import java.util.Map;

public class SubphoneContactActivity extends BaseActivity implements View.OnClickListener, android.widget.AbsListView.OnScrollListener, android.widget.AdapterView.OnItemLongClickListener, SearchItemClickListener, ListScrollHelper.ScrollCallback
{

    private YYContactListView listView;
    private MutilWidgetRightTopbar topBar;
    private TextView sectionTipView;
    private View emptyView;
    private View footerView;
    private TextView resultCountView;
    private View backToTopButton;
    private View headerView;

    private ListScrollHelper scrollHelper;
    /**
     * Number taken from the extras and used both for the new-contact insert and for the contact
     * edit.
     */
    private String phoneToAdd;
    private OverallSearchAdapter adapter;

    /**
     * Read before initViews, because it decides whether a header is added. It also controls the
     * empty view and what item clicks do.
     */
    private boolean addToContactMode;

    /**
     * Adapter item callbacks are forwarded with a cast to BaseSearchItem, so each item the adapter
     * hands back must be one.
     */
    @Override
    public void onItemClick(View view, Object item)
    {
        handleSearchItemClick(view, (BaseSearchItem)item);
    }

    @Override
    public void onAvatarClick(View avatar, Object item)
    {
        onSearchItemAction(avatar, (BaseSearchItem)item);
    }

    @Override
    public boolean onItemLongClick2(View view, Object item)
    {
        return onSearchItemLongClick(view, (BaseSearchItem)item);
    }

    /**
     * Created with mainHandler, so change callbacks are delivered through that handler. One
     * instance serves all three registered URIs.
     */
    private ContentObserver contactObserver = new ContentObserver(mainHandler) {

        @Override
        public void onChange(boolean selfChange, Uri uri)
        {
            // The URI form delegates to the plain form, so either kind of notification triggers a
            // reload.
            onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange)
        {
            SdkLog.debug("SubphoneContactActivity", "onChange selfChange=" + selfChange);
            reloadSearch();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903100);
        ImButtonReport.reportImButtonPage();

        // Extras must be read before initViews, which checks addToContactMode to decide
        // whether to add the header.
        readExtras(getIntent());
        initViews();
        registerObserversAndReload();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only the mode and number fields are refreshed. The views built in initViews are not
        // rebuilt, so later clicks use the new values.
        readExtras(intent);
    }

    private void readExtras(Intent intent)
    {
        Intent tmp = intent;
        addToContactMode = tmp.getBooleanExtra("extra_add_phone_to_contact", false);
        phoneToAdd = tmp.getStringExtra("extra_phone_tobe_added");
    }

    public void registerObserversAndReload()
    {
        // notifyForDescendants is false, so only changes reported on exactly these URIs reach the
        // observer.
        getContentResolver().registerContentObserver(PhonebookSyncher.PHONEBOOK_URI, false, contactObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactUris.contactsUri, false, contactObserver);
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfoUri, false, contactObserver);
        reloadSearch();
    }

    private void reloadSearch()
    {
        // Only one task is kept: a task still running is cancelled and dropped before a new one is
        // created.
        if(searchTask != null && !searchTask.isCancelled())
        {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = new SubphonebookSearchTask(activityContext, "", false, new SubphonebookSearchTask.SubphonebookCallback() {

            @Override
            public void onResult(List<BaseSearchItem> items, int count)
            {
                adapter.setItems(items);
                // In add-to-contact mode the empty view stays hidden even with no items, leaving
                // the header row visible.
                if(addToContactMode){
                    emptyView.setVisibility(View.GONE);
                } else if (items == null || items.isEmpty())
                {
                    emptyView.setVisibility(View.VISIBLE);
                } else
                {
                    emptyView.setVisibility(View.GONE);
                }
                listView.getAlphabetBar().requestLayout();
                String countString = String.valueOf(count);
                // The raw count from the task, not the list size, goes into the footer through the
                // format resource.
                resultCountView.setText(String.format(getResources().getString(2131231277), countString));
            }

            @Override
            public void onSectionCounts(Map<CharSequence, Integer> sectionCounts)
            {
                // Sections follow the map's key iteration order, and the same array goes to the
                // adapter and the alphabet bar, so their positions line up.
                CharSequence sections[] = new CharSequence[sectionCounts.keySet().size()];
                sections = sectionCounts.keySet().toArray(sections);
                adapter.setSections(sections);
                adapter.setSectionCounts(sectionCounts);
                listView.getAlphabetBar().setSeciton(sections);
            }
        });
        searchTask.execute2(new Void[0]);
        SdkLog.debug("SubphoneContactActivity", "query async task execute");
    }

    private SubphonebookSearchTask searchTask;

    private void initViews()
    {
        topBar = (MutilWidgetRightTopbar)findViewById(2131689723);
        topBar.setLeftClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        topBar.getRightLayout().setVisibility(View.GONE);
        topBar.setTitle(2131231730);
        emptyView = findViewById(2131689843);
        sectionTipView = (TextView)findViewById(2131689802);
        footerView = LayoutInflater.from(this).inflate(2130903399, null);
        footerView.setOnClickListener(null);
        resultCountView = (TextView)footerView.findViewById(2131690987);
        backToTopButton = footerView.findViewById(2131690988);
        backToTopButton.setOnClickListener(this);

        listView = (YYContactListView)findViewById(2131689842);
        listView.setAlphabetBarEnabled(true);
        // Inflated with the application context and wired to this activity's onClick, but attached
        // to the list only in add-to-contact mode.
        headerView = LayoutInflater.from(MyApplication.getAppContext()).inflate(2130903228, null);
        headerView.setOnClickListener(this);

        if(addToContactMode) {
            listView.getListView().addHeaderView(headerView);
            listView.setShouldJump(1);
        }
        // Unlike the header, the footer is always added. Its visibility is then switched by the
        // scroll helper callbacks and the back-to-top click.
        listView.getListView().addFooterView(footerView);
        listView.setSearchBarVisibility(View.GONE);
        listView.setAlphabetBarEnabled(true);
        listView.getAlphabetBar().setAuthShown(true);
        // scrollHelper receives every scroll event forwarded from onScroll and
        // onScrollStateChanged. It reports back through onBackOnFirstPage and onLeftFirstPage.
        scrollHelper = new ListScrollHelper();
        scrollHelper.attachTo(listView.getListView());
        scrollHelper.setCallback(this);

        adapter = new OverallSearchAdapter(activityContext);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
        listView.getAlphabetBar().setOnSectionChangedListener(new AlphabetBar.SectionListener() {
            @Override
            public void onSectionReleased()
            {
                sectionTipView.setVisibility(View.GONE);
            }

            @Override
            public void onSectionSelected(int position)
            {
                // An empty section title hides the tip instead of showing a blank bubble.
                CharSequence sectionTitle = adapter.getSectionTitle(position);
                if(TextUtils.isEmpty(sectionTitle))
                    sectionTipView.setVisibility(View.GONE);
                else
                {
                    sectionTipView.setVisibility(View.VISIBLE);
                    sectionTipView.setText(sectionTitle);
                }
            }

        });
        // This activity becomes the list's scroll listener, and it forwards each event to
        // scrollHelper itself.
        listView.getListView().setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131690436:  {
                // Outside add-to-contact mode this click does nothing.
                if(addToContactMode) {
                    String numberToAdd = phoneToAdd;
                    try {
                        // A "+1" prefix is stripped only when the number is longer than 10
                        // characters. "+15551234567" (12 characters) becomes "5551234567", while
                        // "+1555" stays as it is.
                        if(!TextUtils.isEmpty(phoneToAdd) && phoneToAdd.startsWith("+1") && phoneToAdd.length() > 10) {
                            numberToAdd = phoneToAdd.substring(2);
                        }
                        // A failure to start the insert screen is logged, and the activity stays
                        // open.
                        startActivityForResult(ContactIntentUtils.createInsertIntent(numberToAdd), 1001);
                    } catch (Exception e) {
                        SdkLog.e("SubphoneContactActivity", "Can not add to contact "+numberToAdd+" Exception " + e);
                    }
                }
                break;
            }
            case 2131690988: {
                // Jumps to the first row and hides the footer until scrollHelper reports the first
                // page again.
                listView.getListView().setSelection(0);
                footerView.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result code for request 1001, a cancel included, closes this activity.
            case 1001: {
                finish();
            }
        }
    }

    /**
     * contactId is 0 when the clicked item was not a contact item. The edit intent still receives
     * phoneToAdd.
     */
    private void openAddContact(long contactId){
        try {
            startActivityForResult(ContactIntentUtils.createEditIntent(MyApplication.getAppContext(), phoneToAdd, contactId), 1001);
        } catch (Exception e) {
            SdkLog.e("SubphoneContactActivity", e.toString());
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Long presses coming from the contact list are consumed and do nothing. Those from any
        // other view are not consumed.
        if (adapterView != null && adapterView == listView.getListView())
        {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy()
    {
        // One unregister call removes the observer from all three URIs. The running search is
        // cancelled so its callbacks cannot reach a destroyed activity.
        PhonebookSyncher.getInstance().setProgressListener(null);
        getContentResolver().unregisterContentObserver(contactObserver);
        if(searchTask != null)
        {
            searchTask.cancel(true);
            searchTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkLog.debug("SubphoneContactActivity", "onResume");
    }

    @Override
    public void initAfterServiceBound()
    {
        super.initAfterServiceBound();
        try
        {
            // If the service is not bound, the exception is printed and sessionToken keeps its
            // previous value.
            DialbackOutlet.sessionToken = AppPrefs.getRateInfo(this, AccountOutlets.getAccount());
        } catch (YYServiceUnboundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.setScrollState(scrollState);
        // Hides the search bar's keyboard as soon as scrolling starts. The search bar itself is
        // hidden in initViews.
        if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            hideKeyboard(listView.getSearchBar());
        }
        scrollHelper.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalCount) {
        int posStart = firstVisibleItem;
        int visibleItems = visibleCount;
        int posEnd = firstVisibleItem+visibleCount-1;
        // Worked example: 50 adapter items with a header and footer give totalCount 52, so the
        // offset is 2. At firstVisible 0 with 10 visible, the count drops to 8, giving the range 0
        // to 7. At firstVisible 5 with 10 visible, posStart becomes 3, giving 3 to 12.
        if(totalCount - adapter.getCount() > 0 ) {// 有header view或者footer view或者什么view,getItemCount的值就比总条目数大了
            int viewOffset = totalCount- adapter.getCount();
            if(firstVisibleItem == 0){//header还没有被滚没
                visibleItems -=(viewOffset);
            }else{//header或者footer都可能滚了
                posStart -= (viewOffset);
            }
            posEnd = posStart +visibleItems-1;
        }
        // Clamped so the adapter never gets a negative end, for example when only header and
        // footer rows are visible.
        if(posEnd < 0)
            posEnd = 0;
        adapter.setVisibleRange(posStart, posEnd);
        scrollHelper.onScroll(view, firstVisibleItem, visibleCount, totalCount);
    }

    @Override
    public void onBackOnFirstPage(){
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLeftFirstPage(){
        footerView.setVisibility(View.GONE);
    }

    public void handleSearchItemClick(View view, BaseSearchItem item)
    {
        // Shift binds tighter than &, so this reads bits 3 to 5. searchType 5 gives 0, a contact
        // item, while 8 gives 1 and leaves contactId at 0.
        int subType = item.searchType >> 3 & 7;
        long contactId = 0;
        switch (subType) {
            case 0:
                contactId = ((ContactAndFriendSearchItem)item).contactId;
                break;
            default:
                break;
        }

        // Outside add-to-contact mode an item click does nothing.
        if(addToContactMode){
            openAddContact(contactId);
        }
    }

    /**
     * Avatar clicks are accepted and ignored.
     */
    public void onSearchItemAction(View view, BaseSearchItem item)
    {

    }

    /**
     * Returning false leaves item long presses unconsumed.
     */
    public boolean onSearchItemLongClick(View view, BaseSearchItem item)
    {
        return false;
    }
}
