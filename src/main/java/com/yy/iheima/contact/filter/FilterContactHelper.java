/*
 * Drives the dial pad's contact search. Each keypad change starts a background query, and its rows
 * fill a FilterContactAdapter shown in a result panel that is inflated from a ViewStub on first
 * use. setActivity has to run before setRootView, because setRootView creates the adapter and
 * hooks up the keypad only when an activity is present. Starting a new QueryTask cancels an
 * unfinished one, and a task's rows reach the adapter only if it was not cancelled and the
 * activity is still running. Dialling goes through a call-permission check, and tapping a row
 * loads its number into the keypad and reports this through OnDialInputListener.
 */
package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroups;
import com.android.permission.bridge.PermissionBridge;
import com.cmcm.infoc.report.SipCallOutReport;
import com.cmcm.util.IoUtils;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.R;
import com.yy.iheima.call.NumberRuleChecker;
import com.yy.iheima.contact.PrivacyContactDao;
import com.yy.iheima.contact.filter.FilterContactAdapter.FilterItem;
import com.yy.iheima.contact.view.AddContactPopup;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.search.overall.BaseSearchItem;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.keypad.T9PanelView;
import com.yy.iheima.widget.keypad.T9PanelView.DialListener;
import com.yy.iheima.widget.keypad.T9PanelView.PhoneInputListener;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.AsyncTask.Status;
import com.yy.sdk.util.SdkLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public final class FilterContactHelper implements OnClickListener, OnItemClickListener, PhoneInputListener {

    /**
     * Receives fromKeypad true with null input when the dial button or a row is tapped, and false
     * with the keypad's text when the result list starts scrolling.
     */
    public interface OnDialInputListener {
        void onDialInput(boolean fromKeypad, String input);
    }

    public interface OnContactsAvailableListener {
        void onContactsAvailable();
    }

    /**
     * Called by hideWithAnimation once the exit animation has ended and the dial button is gone.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd2();
    }

    private Activity activity;
    private View rootView;

    /**
     * The most recent query; startQuery replaces it.
     */
    private QueryTask queryTask;
    private FilterContactAdapter adapter;
    private T9PanelView keypadView;

    // 结果面板
    private ViewGroup resultPanel;
    /**
     * These views stay null until initResultViews inflates the result stub; callers that can run
     * earlier, such as onInputChanged and setDialButtonVisibility, check for null first.
     */
    private LinearLayout emptyHint;
    private LinearLayout resultContainer;
    private ListView resultList;
    private ImageView dialButton;

    private OnDialInputListener dialListener;

    /**
     * Passes every scroll state to the adapter, and on any non-idle state reports the keypad's
     * current text with fromKeypad false.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            adapter.setScrollState(scrollState);
            if (OnScrollListener.SCROLL_STATE_IDLE != scrollState && dialListener != null) {
                dialListener.onDialInput(false, keypadView.getInputText());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * Shows the panel again only when the adapter holds rows; it is invoked from refreshIfNeeded.
     */
    private OnContactsAvailableListener contactsListener = new OnContactsAvailableListener() {
        @Override
        public void onContactsAvailable() {
            // 刷新结果面板
            if (adapter.getCount() > 0) {
                showResults();
            }
        }
    };

    /**
     * Must be called before setRootView, which reads the activity at once.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the adapter and keypad hooks right away through initKeypad.
     */
    public void setRootView(View view) {
        this.rootView = view;
        initKeypad();
    }

    /**
     * Needs the adapter created by initKeypad; passing null empties the list.
     */
    public void clearResults() {
        adapter.setItems(null);
    }

    public void setDialInputListener(OnDialInputListener dialListener) {
        this.dialListener = dialListener;
    }

    /**
     * Does nothing without an activity, which leaves adapter and keypadView null for every later
     * call.
     */
    private void initKeypad() {
        if (null != activity) {
            adapter = new FilterContactAdapter(activity);

            keypadView = (T9PanelView) rootView.findViewById(R.id.panel_view_t9);
            // The helper itself receives onInputChanged, which starts every query.
            keypadView.setOnPhoneInputChangedListener(FilterContactHelper.this);
            keypadView.setClickable(true);
            keypadView.setOnDialClickListener(new DialListener() {
                @Override
                public void onDial() {
                    if (null != activity) {
                        // With the call permission already granted, the number is dialled straight
                        // away.
                        if (EasyPermissions.hasPermissions(activity, PermissionGroups.CALL_PHONE)) {
                            callByInput(); // 如果有权限，直接拨打
                        } else {
                            // 否则，先请求权限
                            new PermissionBridge().requestPermissions(true, 5, PermissionGroups.CALL_PHONE, activity.getString(R.string.alert_permission_phone_for_call), activity
                                    .getString(R.string.ok), new PermissionBridge.Callback() {
                                @Override
                                public void onResult(boolean isIgnoreEverAfterReject) {
                                    if(isIgnoreEverAfterReject) {
                                        callByInput();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void callByInput() {
        // Without a login, the mode-choice screen is opened instead and nothing is dialled.
        if (!LoginStatus.isLoggedIn(activity)) {
            BurnerModeChooseActivity.launchFromContext((Context) activity);
        } else {
            // The source is set first and then passed to reportCallOutSimple; after reporting,
            // NumberRuleChecker dials the keypad input with the keypad's current country code.
            SipCallOutReport.defaultSource = 1;
            String inputText = keypadView.getCurrentInput();

            String currentCountryCode = keypadView.getCurrentCountryCode();
            SdkLog.warn("FilterContactHelper", "keyboard call out... current country code is " + currentCountryCode + ", inputText = " + inputText);
            SipCallOutReport.reportCallOutSimple(SipCallOutReport.defaultSource, inputText);
            new NumberRuleChecker().callOutWithCountryCode(activity, currentCountryCode, inputText);
        }
    }

    public void showResults() {
        // Inflates the panel on first use, so this is safe to call before any query has finished.
        initResultViews();

        if (null != resultPanel)
            resultPanel.setVisibility(View.VISIBLE);
    }

    private void initResultViews() {
        // The body runs once: after the first pass resultPanel is set, so later calls return at
        // once. The stub lookup may come back null once it has been inflated and replaced, which
        // is why inflation is skipped in that case.
        if (null != rootView && null == resultPanel) {
            // 初始化结果面板
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.res_container);
            if (null != stub) {
                stub.inflate();
            }
            resultPanel = (ViewGroup) rootView.findViewById(R.id.content_filter_result);
            resultList = (ListView) rootView.findViewById(R.id.lv_filter_list);
            emptyHint = (LinearLayout) rootView.findViewById(R.id.llyt_filter_empty_hint);
            resultContainer = (LinearLayout) rootView.findViewById(R.id.res_items_container);
            dialButton = (ImageView) rootView.findViewById(R.id.iv_dial);

            resultContainer.setBackgroundResource(R.drawable.btn_card_silde);
            dialButton.setOnClickListener(this);
            // The list is attached to the adapter that initKeypad built, so initKeypad has to have
            // run with an activity.
            resultList.setAdapter(adapter);
            resultList.setOnItemClickListener(this);
            resultList.setOnScrollListener(scrollListener);
            // Tapping the container opens the add-contact popup for the current keypad input.
            resultContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    switch (id) {
                        case R.id.res_items_container:
                            showContactDetail();
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    private void showContactDetail() {
        if (null != activity) {
            AddContactPopup addPopup = new AddContactPopup(activity, keypadView.getCurrentInput());
            addPopup.showAddContactDialog();
        }
    }

    /**
     * Needs initResultViews to have run; onPostExecute calls it first.
     */
    private void showResultList() {
        resultPanel.setVisibility(View.VISIBLE);
        emptyHint.setVisibility(View.GONE);
    }

    /**
     * Only shows the hint; the panel's own visibility and the list are left as they are.
     */
    private void showEmptyHint() {
        emptyHint.setVisibility(View.VISIBLE);
    }

    public void setDialButtonVisibility(int visibility) {
        if (null != dialButton)
            dialButton.setVisibility(visibility);
    }

    /**
     * The dial button is set to GONE only when the exit animation ends, so it stays visible while
     * animating out. The listener may be null. Needs initResultViews to have run, because
     * dialButton is used without a check.
     */
    public void hideWithAnimation(final OnAnimationEndListener listener) {
        Animation outAnimation = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.anim_dial_exit);
        outAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialButton.setVisibility(View.GONE);
                if (null != listener)
                    listener.onAnimationEnd2();
            }
        });

        dialButton.startAnimation(outAnimation);
    }

    public void showWithAnimation() {
        // The button is made visible before the enter animation starts, so the animation has a
        // visible view to play on.
        dialButton.setVisibility(View.VISIBLE);
        Animation enterAnimation = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.anim_dial_enter);

        dialButton.startAnimation(enterAnimation);
    }

    @Override
    public void onInputChanged(final String inputText, String countryAbbr) {
        // Hides the panel only when both the reported text and the keypad are empty. A query runs
        // only while the keypad holds input, and countryAbbr is not used.
        if (TextUtils.isEmpty(inputText) && keypadView.isInputEmpty()) {
            if (null != resultPanel)
                resultPanel.setVisibility(View.GONE);
        } else {
            if (!keypadView.isInputEmpty()) {
                // Arguments cross over in QueryTask: args[0] becomes keyword and args[1] becomes
                // phoneInput. So getPhoneNumInput supplies the LIKE keyword, and inputText
                // supplies the '+' prefix filter on format_phone.
                startQuery(keypadView.getPhoneNumInput(), inputText);
            }
        }
    }

    /**
     * Cancels an unfinished earlier query so only the newest one fills the list; a cancelled task
     * clears the adapter in onPostExecute instead.
     */
    private void startQuery(final String phoneInput, final String inputText) {
        if (null != queryTask && queryTask.getStatus() != Status.FINISHED) {
            queryTask.cancel(true);
        }

        // Each task holds the helper only through a SoftReference, so a pending query does not
        // keep the helper strongly reachable.
        queryTask = new QueryTask(this);
        queryTask.execute2(phoneInput, inputText);
    }

    private static class QueryTask extends AsyncTask<String, Void, List<FilterItem>> {

        private String keyword;
        private String phoneInput;
        /**
         * Set in doInBackground and read in onPostExecute to choose between the empty hint and the
         * list.
         */
        private boolean noResult;
        private long startTime;

        private SoftReference<FilterContactHelper> hostRef;

        @Override
        protected String getTaskName() {
            return "FilterContactHelper##QueryTask";
        }

        public QueryTask(FilterContactHelper host) {
            // Taken at construction and logged as the query cost in onPostExecute.
            startTime = System.currentTimeMillis();
            hostRef = new SoftReference<FilterContactHelper>(host);
        }

        @Override
        protected List<FilterItem> doInBackground(String... args) {
            // Kept in fields so onPostExecute can hand the same keyword to the adapter.
            keyword = args[0];
            phoneInput = args[1];
            // The own phone goes into %2$s as a quoted SQL literal, and so does the fallback.
            String entityPhone = ContactPool.getInstance().getOwnPhone();
            if (null == entityPhone)
                entityPhone = "''";
            else
                entityPhone = DatabaseUtils.sqlEscapeString(entityPhone);

            // Applied to the outer select over the whole union: type 0 friend rows sort before
            // type 1 phonebook rows, then by match_type, then by pinyin.
            String orderBy = " order by type, match_type, pinyin ";

            // The first branch selects friends from contacts_info, left-joined to phonebook rows
            // with the same number. Its columns must keep the order FilterItem(Cursor) reads. The
            // CASE returns the first matching field, so a remark match (0) beats a contact-name
            // match (1), and so on down to phone (6).
            String queryColumns = "t1._id as _id, t2.contact_id as contact_id, " + "t1.uid as uid, t1.name as name, t1.pinyin1 as pinyin, name_t91 as n_t91, name_t92 as n_t92, "
                    + " t1.phone as phone, t1.phone as format_phone, remark, remark_pinyin1 as remark_pinyin, remark_t91, remark_t92, 0 as type, "
                    + "t1.head_icon_url as head_icon_url, t1.gender as gender, " + " t2.name as contact_name, t2.t91 as c_t91, t2.t92 as c_t92, t2.pinyin1 as contact_pinyin, "
                    + " (case " + " when remark_t92 like %1$s then 0 " + " when t2.t92 like %1$s then 1 " + " when name_t92 like %1$s then 2 "
                    + " when remark_t91 like %1$s then 3 " + " when t2.t91 like %1$s then 4 " + " when name_t91 like %1$s then 5 " + "  when t1.phone like %1$s then 6 " + "  end) as match_type ";
            // Friends need a real phone that is not the user's own, and a type other than 1. A
            // phone-only match counts only when show_phone is 1. Grouping by uid leaves one row
            // per friend when several phonebook rows share the number.
            queryColumns += " from contacts_info as t1 left join sub_phonebook as t2 on t1.phone = t2.format_phone where t1.friend=1 and "
                    + " t1.phone not null and t1.phone <> '0' and t1.phone <> %2$s and t1.type <> 1 "
                    + " and (remark_t92 like %1$s  " + " or t2.t92 like %1$s  " // contact_name
                    + " or name_t92 like %1$s  " + " or remark_t91 like %1$s " + " or t2.t91 like %1$s " + " or name_t91 like %1$s " + " or (t1.phone like %1$s and t1.show_phone = 1))  "
                    + " group by t1.uid ";

            // The second branch selects phonebook rows whose raw_contact_id equals
            // linked_raw_contact_id, with remark columns null and type 1. Its CASE can yield 1, 4,
            // 6 or 7, so 7 (formatted phone) only comes from here.
            queryColumns += " union   select t1._id, t1.contact_id, t2.uid as uid, "
                    + "t1.name, t1.pinyin1 as pinyin,  t1.t91 as n_t91, t1.t92 as n_t92, " + "t1.phone as phone, t1.format_phone as format_phone, " + " null as remark, null as remark_pinyin, "
                    + "null as remark_t91, null as remark_t92, " + "1 as type, t2.head_icon_url as head_icon_url, t2.gender as gender, " + " t1.name as contact_name, t1.t91 as c_t91, t1.t92 as c_t92, t1.pinyin1 as contact_pinyin, " + " (case "
                    + "   when t1.t92 like %1$s then 1 " + " when t1.t91 like %1$s then 4 " + " when t1.phone like %1$s then 6 " + "  when t1.format_phone like %1$s then 7 " + " end) as match_type"
                    + " from sub_phonebook as t1 left join contacts_info as t2 on t1.format_phone = t2.phone"
                    + " where t1.raw_contact_id = t1.linked_raw_contact_id"
                    // 剔除自己
                    + " and t1.format_phone <> %2$s"
                    // 剔除已经在应用通讯录里面的通讯录好友
                    + " and t1.format_phone not in " + " (select table1.phone from contacts_info as table1 where table1.friend=1 AND table1.show_phone=1)"
                    // Keyword引起的筛选剔除
                    + " and (t1.t92 like %1$s " + "  or t1.t91 like %1$s" + "  or t1.phone like %1$s " + "  or t1.format_phone like %1$s ) ";

            // Closes the union. Grouping by format_phone leaves one row per number, and HAVING
            // keeps numbers that are set, not '0', and start with the prefix in %3$s.
            queryColumns += ")  GROUP BY format_phone HAVING (format_phone <> '0' AND format_phone not null AND format_phone LIKE %3$s ) ";

            String sqlWithoutCondition = " select * from ( select " + queryColumns + orderBy;
            // Fills %1$s with the quoted keyword pattern, %2$s with the own phone and %3$s with
            // the prefix pattern; an empty value becomes '%', which matches anything. Example:
            // keyword "26" gives '%26%', and phoneInput "861" gives '+861%'.
            String sql = String.format(sqlWithoutCondition, TextUtils.isEmpty(keyword) ? DatabaseUtils.sqlEscapeString("%") : DatabaseUtils.sqlEscapeString("%" + keyword + "%"),
                    entityPhone, TextUtils.isEmpty(phoneInput) ? DatabaseUtils.sqlEscapeString("%") : DatabaseUtils.sqlEscapeString("+" + phoneInput + "%"));

            // Init comes before getDatabase. A null database yields a null result, which
            // onPostExecute turns into an empty list.
            CallDatabaseFactory.init(MyApplication.getAppContext());
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();

            if (null == db)
                return null;
            // Rows are read until the cursor ends; an exception stops reading but keeps the rows
            // already added, and the cursor is closed either way.
            Cursor cursor = db.rawQuery(sql, null);
            List<FilterItem> items = new ArrayList<FilterItem>();
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    try {
                        do {
                            items.add(new FilterItem(cursor));
                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                        SdkLog.error("FilterContactHelper", e.toString());
                    }
                }
                IoUtils.closeCursor(cursor);
            }

            // Entries from the privacy contacts are added after the SQL rows, so they appear after
            // the ordered results; each one is expected to be a ContactAndFriendSearchItem.
            List<BaseSearchItem> privacyContacts = PrivacyContactDao.searchContacts(keyword, db);
            if (!privacyContacts.isEmpty()) {
                for (BaseSearchItem item : privacyContacts) {
                    ContactAndFriendSearchItem searched = (ContactAndFriendSearchItem) item;
                    FilterItem filterItem = new FilterItem();
                    filterItem.contactName = searched.name;
                    filterItem.phone = searched.phone;
                    filterItem.formatPhone = searched.phone;
                    // 匹配联系人
                    if (!TextUtils.isEmpty(filterItem.contactName) && filterItem.contactName.contains(keyword)) {
                        filterItem.matchType = 4;
                    } else if (!TextUtils.isEmpty(filterItem.phone) && filterItem.phone.contains(keyword)) {
                        filterItem.matchType = 6;
                    }

                    filterItem.contactId = searched.contactId;
                    items.add(filterItem);
                }
            }

            // items is never null here; noResult decides whether onPostExecute shows the empty
            // hint.
            if (null == items || items.isEmpty()) {
                noResult = true;
            } else {
                noResult = false;
            }

            return items;
        }

        /**
         * Empty hook that nothing in this class calls.
         */
        protected void onQueryResult(List<FilterItem> result) {
        };

        @Override
        protected void onPostExecute(List<FilterItem> result) {
            // Logs the time since construction, and then returns early if the helper has been
            // collected or has no activity.
            SdkLog.info("FilterContactHelper", "Filter query cost : " + (System.currentTimeMillis() - startTime));
            if (null == hostRef || null == hostRef.get() || null == hostRef.get().activity) {
                return;
            }
            final Activity activity = hostRef.get().activity;
            final FilterContactHelper h = hostRef.get();

            if (null != activity && !activity.isFinishing()) {
                if (!isCancelled()) {
                    // The keyword goes in first because setItems redraws, so the redraw uses the
                    // new keyword.
                    h.adapter.setKeyword(keyword);
                    h.adapter.setItems(result);

                    // Results views must exist before refreshIfNeeded and the hint or list calls
                    // below use them.
                    h.initResultViews();
                    h.refreshIfNeeded(keyword);

                    if (noResult)
                        h.showEmptyHint();
                    else
                        h.showResultList();
                } else {
                    // A cancelled task, or one that finishes after the activity has started
                    // finishing, empties the list instead of showing stale rows.
                    h.adapter.setItems(null);
                }
            } else {
                h.adapter.setItems(null);
            }
        }
    }

    /**
     * Acts only for a non-empty keyword while the activity is alive; showResults runs, and then
     * the contacts listener runs it again if the adapter has rows.
     */
    private void refreshIfNeeded(String keyword) {
        if (null != activity && !activity.isFinishing()) {
            if (!TextUtils.isEmpty(keyword)) {
                showResults();
                contactsListener.onContactsAvailable();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_dial: {
                // Expects a dial listener to have been set, since it is called without a null
                // check.
                dialListener.onDialInput(true, null);
            }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the list and indexes the adapter's current rows directly.
        FilterItem item = (FilterItem) adapter.getItem(position);
        if (null != item) {
            String phone = item.formatPhone;
            // Falls back to formatting the raw phone when formatPhone is missing or empty.
            if (TextUtils.isEmpty(phone))
                phone = PhoneNumUtil.getFormattedPhone(activity, item.phone);
            // Clears the keypad first, so the row's number replaces the typed input instead of
            // being appended to it.
            keypadView.setInputString("");
            keypadView.appendInput(phone);

            dialListener.onDialInput(true, null);
        }
    }
}
