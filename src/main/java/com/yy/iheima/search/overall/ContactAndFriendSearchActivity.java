/*
 * Runs a live contact search: each change to the search text cancels the running ContactSearchTask
 * and starts a new one. The task queries the call database on a background thread and hands the
 * resulting Cursor to ContactAndFriendSearchAdapter on the UI thread. The search_friend_only
 * intent extra, read in onCreate, picks between a friends-only query over contacts_info and a
 * wider query that also covers the phone book. initViews must run before any search text arrives,
 * because the text handler and the task use the adapter, title header and data footer it creates.
 * Taps on result rows come back through the SearchItemClickListener methods and end in a dial or a
 * number chooser.
 */
package com.yy.iheima.search.overall;

import com.yy.iheima.R;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.cmcm.util.IoUtils;
import com.yy.iheima.contact.CallOutKeyboardActivity;
import com.yy.iheima.contact.ContactDeduplicator;
import com.yy.iheima.contact.ContactSelectDialog;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PinyinUtils;
import com.yy.sdk.util.AsyncTask;

import java.util.List;

public class ContactAndFriendSearchActivity extends SearchBaseActivity implements
        SearchItemClickListener<ContactAndFriendSearchItem> {

    /**
     * Chooses the query in ContactSearchTask: true limits results to friend rows of contacts_info,
     * false adds phone book rows. Set once in onCreate from the intent, then only read, including
     * from the background thread.
     */
    private boolean           friendOnly            = false;

    /**
     * Created in initViews; until then it is null, which onDestroy checks before closing its
     * cursor.
     */
    private ContactAndFriendSearchAdapter adapter;
    /**
     * List header carrying the section title; hidden until a search returns at least one row.
     */
    private SearchItemTitleView titleView;
    /**
     * Footer row whose taps are swallowed; hidden again at the start of every search.
     */
    private SearchItemDataView dataView;
    /**
     * Most recent search task, kept so the next text change can cancel it before starting another.
     */
    private ContactSearchTask searchTask;

    /**
     * Row tap: dials the contact directly, or opens a chooser when the contact has several
     * numbers.
     */
    @Override
    public void onItemClick(View v, ContactAndFriendSearchItem item) {
        onContactClick(v, item);
    }

    @Override
    public void onAvatarClick(View v, ContactAndFriendSearchItem item) {
        onContactPreview(v, item);
    }

    /**
     * Delegates to onContactLongClick, which always reports the long press as handled.
     */
    @Override
    public boolean onItemLongClick2(View v, ContactAndFriendSearchItem item) {
        return onContactLongClick(v, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Without the extra, the wider phone book plus friends search is used.
        friendOnly = intent.getBooleanExtra("search_friend_only", false);
    }

    @Override
    protected void initViews() {
        // Header and footer are added before setAdapter, which older ListView versions require.
        addTitleHeader();
        addDataFooter();

        adapter = new ContactAndFriendSearchAdapter(ContactAndFriendSearchActivity.this);
        // Row taps and long presses from the adapter come back to the listener methods above.
        adapter.setItemListener(this);
        resultList.setAdapter(adapter);
    }

    private void addTitleHeader() {
       titleView = new SearchItemTitleView(this);
       // Hidden here and shown by onPostExecute only when a search has rows; the header itself is
       // added with null data and isSelectable false, so it never acts as a clickable list item.
       titleView.titleView.setText(R.string.search_list_header_title_contact);
       titleView.titleView.setVisibility(View.GONE);

       // add the first header view
       resultList.addHeaderView(titleView, null, false);
    }

    /**
     * The footer view is wrapped in a LinearLayout so it takes full width with its own height, and
     * its empty click listener makes taps on it do nothing.
     */
    private void addDataFooter() {
       dataView = new SearchItemDataView(this, null);
       dataView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // disable click
           }
       });

       LinearLayout lastItemView = new LinearLayout(this);
       lastItemView.addView(dataView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
       resultList.addFooterView(lastItemView);
    }

    /**
     * Reached from onItemClick with the item built from the tapped cursor row.
     */
    public void onContactClick(View v, ContactAndFriendSearchItem item) {
        long contactId = item.contactId;
        String displayName = item.name;
        // Prefers phone and falls back to phones when phone is null or empty; in the phone book
        // query phones is filled from format_phone.
        String phoneNumber = TextUtils.isEmpty(item.phone) ? item.phones : item.phone;

        // Two or more deduplicated entries mean several numbers for this contact, so the user
        // picks one; a null or single-entry list dials phoneNumber directly.
        List<ContactItem2> dedupedContacts = ContactDeduplicator.getDedupedContacts(contactId);
        if (dedupedContacts != null && dedupedContacts.size() > 1) {
            showPhoneChooser(displayName, dedupedContacts);
            return;
        }

        callPhone(phoneNumber);
    }

    /**
     * Every dial from this screen, direct or via the chooser, goes through the call-out keyboard
     * screen.
     */
    private void callPhone(String phoneNumber) {
        CallOutKeyboardActivity.launch(this, phoneNumber);
    }

    /**
     * Options are labelled with the contact_mobile_number string formatted with a 1-based index,
     * so three numbers give labels built from "1", "2" and "3". Each option carries its entry's
     * number, and choosing an option dials that option's subtitle.
     */
    private void showPhoneChooser(String displayName, List<ContactItem2> contacts) {
        ContactSelectDialog dialog = new ContactSelectDialog((Activity)activityContext) {
            @Override
            public void onItemSelected(ContactSelectDialog.OptionItem item) {
                callPhone(item.subtitle);
            }
        };

        dialog.setTitle(displayName);
        for (int i=0; i<contacts.size(); ++i) {
            ContactItem2 item = contacts.get(i);
            dialog.addItem(new ContactSelectDialog.OptionItem(String.format(getResources().getString(R.string.contact_mobile_number), String.valueOf(i+1)), item.number));
        }
        dialog.show();
    }

    public void onContactPreview(View v, ContactAndFriendSearchItem item) {
        // not used by this search activity
    }

    /**
     * Returning true tells the view the long press was consumed, so nothing else reacts to it.
     */
    public boolean onContactLongClick(View v, ContactAndFriendSearchItem item) {
        return true;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only this activity's adapter type receives the scroll state; it uses it to hold back
        // rebinding while the list moves.
        Adapter t = view.getAdapter();
        if ((t instanceof ContactAndFriendSearchAdapter)) {
            ((ContactAndFriendSearchAdapter) t).setScrollState(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * searchText is stored first because onPostExecute later hands it to the adapter as the
     * keyword for the new rows.
     */
    @Override
    public void onSearchTextChanged(String s) {
        searchText = s;
        // Cancelling a superseded task sends its result to onCancelled, which closes the cursor,
        // instead of letting stale results replace newer ones.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }

        // The footer is hidden for every new search, whether or not the text is empty.
        dataView.setVisibility(View.GONE);
        // launch new search task
        if (!TextUtils.isEmpty(s)) {
            // search contact
            searchTask = new ContactSearchTask();
            // A fresh task per search, so its noResults flag starts at true each time.
            searchTask.execute(searchText);
        } else {
            // Empty text runs no query: the adapter drops its cursor and the empty view replaces
            // the list.
            adapter.changeCursor(null);
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            dataView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and runs one SQL search off the UI thread; the returned cursor is closed by whichever
     * callback receives it unless the adapter takes it over.
     */
    class ContactSearchTask extends AsyncTask<String, Void, Cursor> {

        /**
         * Set in doInBackground and read in onPostExecute; stays true when the query yields no
         * rows or a null cursor.
         */
        private boolean noResults = true;

        @Override
        protected Cursor doInBackground(String... queryStrs) {
            // Only the first argument is used; onSearchTextChanged passes exactly one.
            String keyword = queryStrs[0];
            String alternative = keyword;

            // When PinyinUtils.isPlainKeyword rejects the keyword, the pinyin search columns are
            // matched against it with a leading "-"; for the keyword ab that gives -ab. All other
            // columns always use the keyword unchanged.
            if (!PinyinUtils.isPlainKeyword(keyword)) {
                alternative = "-" + keyword;
            }

            // sqlEscapeString wraps the pattern in single quotes and doubles any quote inside, so
            // it can be spliced into the SQL text; keyword ab becomes '%ab%', a substring match
            // anywhere in the column.
            String likeStrArg = DatabaseUtils.sqlEscapeString("%" + keyword + "%");
            // Used as %2$s, only against the search_pinyin and search_remark_pinyin columns.
            String likePinyinStrArg = DatabaseUtils.sqlEscapeString("%" + alternative + "%");

            // init database
            CallDatabaseFactory.init(ContactAndFriendSearchActivity.this);
            // init is called with this activity before getDatabase on every search.
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();

            // get my phone number
            String ownPhone = ContactPool.getInstance().getOwnPhone();
            // Becomes %3$s in both queries to exclude the user's own number; when no own phone is
            // known, a quoted SQL literal still takes its place so the statement stays well
            // formed.
            if (ownPhone == null) {
                ownPhone = "''";
            } else {
                ownPhone = DatabaseUtils.sqlEscapeString(ownPhone);
            }

            long start = SystemClock.uptimeMillis();
            // Both queries give each row a match_type: the value of the first WHEN that matches,
            // in a fixed column order. They sort by type, then match_type, so a lower number lists
            // earlier.
            String sql = null;
            // Both branches fill %1$s, %2$s and %3$s from the same three values built above.
            if (friendOnly) {
                // Friend rows only: friend = 1, not blocked, two fixed uids and the own number
                // excluded. The CASE checks remark first, so a friend whose remark and name both
                // match gets 1, not 3. A number match counts only when show_phone = 1 and type is
                // null or not 1. Phone book columns come back as null, so the column list matches
                // the wider query.
                sql = String.format(" SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, "
                                + "null AS lookup_key, t1.phone AS phone,  null AS name, "
                                + "t1.name AS user_name, null AS phones,  t1.head_icon_url AS head_icon_url, "
                                + "t1.gender AS gender, null AS p_company, t1.company AS u_company, "
                                + "t1.remark AS remark, null AS search_pinyin,  null AS pinyin2, "
                                + "t1.search_remark_pinyin AS search_remark_pinyin, "
                                + "t1.remark_pinyin2 AS remark_pinyin2,  "
                                + "t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title, "
                                + " t1.search_pinyin AS user_name_search_pinyin, "
                                + "t1.pinyin2 AS user_name_pinyin2, "
                                + "193 AS type, ( CASE "
                                + " WHEN t1.remark LIKE %1$s THEN 1 "
                                + "WHEN t1.name LIKE %1$s THEN 3 "
                                + "WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 "
                                + "WHEN t1.search_pinyin LIKE %2$s THEN 7 "
                                + "WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 "
                                + "WHEN t1.pinyin2 LIKE %1$s THEN 10 "
                                + "WHEN ( t1.format_phone LIKE %1$s "
                                + "AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) "
                                + "THEN 14 "
                                + "WHEN t1.company LIKE %1$s THEN 16 "
                                + "WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, "
                                + "t1.vip AS vip, t1.vip_expire_date AS expire_date, t1.starred " // vip info
                                + " FROM contacts_info AS t1 "
                                + "WHERE t1.friend = 1 "
                                + "AND t1.blocked = 0 "
                                + "AND uid <> 11000 "
                                + "AND uid <> 11013 "
                                + "AND  t1.phone <> %3$s "
                                + "AND (  t1.remark LIKE %1$s OR "
                                + " t1.name LIKE %1$s OR  "
                                + "t1.search_remark_pinyin LIKE %2$s OR  "
                                + "t1.search_pinyin LIKE %2$s OR  "
                                + "t1.remark_pinyin2 LIKE %1$s OR "
                                + " t1.pinyin2 LIKE %1$s OR  "
                                + "( t1.format_phone LIKE %1$s "
                                + "AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR "
                                + " t1.company LIKE %1$s OR  "
                                + "t1.post LIKE %1$s  "
                                + ")  "
                                + "ORDER BY type, match_type",
                            // args
                            likeStrArg, likePinyinStrArg, ownPhone);
            } else {
                // Three UNION ALL parts share one column list: phone book rows that are the
                // primary number of their linked contact; rows of linked contacts with no primary
                // number, collapsed to one per contact_id; and friends whose phone is absent from
                // sub_phonebook. Phone book rows are left-joined to contacts_info on the formatted
                // number and get type 65, friends 193, so all phone book matches sort first.
                // Without a joined friend, head_icon_url and gender read '#'. The CASE checks t1
                // before t2, so a row matching both t1.name and t2.remark ranks 2, not 1.
                sql = String.format(
                                "SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, "
                                                + "t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, "
                                                + "t1.phone AS phone,  t1.name AS name, "
                                                + "t2.name AS user_name, "
                                                + "t1.format_phone AS phones,  "
                                                + "(case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, "
                                                + "(case when t2.gender is null then '#' else t2.gender end ) AS gender, "
                                                + "t1.company AS p_company, "
                                                + "t2.company AS u_company, "
                                                + "t2.remark AS remark,  "
                                                + "t1.search_pinyin AS search_pinyin, "
                                                + "t1.pinyin2 AS pinyin2, "
                                                + "t2.search_remark_pinyin AS search_remark_pinyin,  "
                                                + "t2.remark_pinyin2 AS remark_pinyin2, "
                                                + "t2.huanju_id AS huanju_id, "
                                                + "t1.position AS p_title, "
                                                + "t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, "
                                                + "t2.pinyin2 AS user_name_pinyin2, "
                                                + "65 AS type, "
                                                + "( CASE  "
                                                + "WHEN t1.name LIKE %1$s THEN 2 "
                                                + "WHEN t1.search_pinyin LIKE %2$s THEN 6 "
                                                + "WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                                                + "WHEN (t1.format_phone LIKE %1$s "
                                                + "AND (t2.type is null OR t2.type <> 1)) "
                                                + "THEN 14 "
                                                + "WHEN t1.company LIKE %1$s THEN 15 "
                                                + "WHEN t1.position LIKE %1$s THEN 17 "
                                                + "WHEN t2.name LIKE %1$s THEN 3 "
                                                + "WHEN t2.search_pinyin LIKE %2$s THEN 7 "
                                                + "WHEN t2.pinyin2 LIKE %1$s THEN 10 "
                                                + "WHEN t2.remark LIKE %1$s THEN 1 "
                                                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 "
                                                + "WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                                                + "WHEN t2.company LIKE %1$s THEN 16 "
                                                + "WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type,  "
                                                + "t2.vip AS vip, t2.vip_expire_date, t1.starred " // vip info
                                                + " FROM sub_phonebook AS t1 "
                                                + "LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone "
                                                + "WHERE  t1.raw_contact_id = t1.linked_raw_contact_id "
                                                + "AND  t1.linked_primary_data_id = t1.data_id "
                                                + "AND  t1.format_phone <> %3$s "
                                                + "AND ( t1.name LIKE %1$s OR  "
                                                + "t1.search_pinyin LIKE %2$s OR  "
                                                + "t1.pinyin2 LIKE %1$s OR "
                                                + " (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  "
                                                + "t1.company LIKE %1$s OR  "
                                                + "t1.position LIKE %1$s OR  "
                                                + "t2.name LIKE %1$s OR  "
                                                + "t2.search_pinyin LIKE %2$s OR  "
                                                + "t2.pinyin2 LIKE %1$s OR "
                                                + " t2.remark LIKE %1$s OR  "
                                                + "t2.search_remark_pinyin LIKE %2$s OR  "
                                                + "t2.remark_pinyin2 LIKE %1$s OR  "
                                                + "t2.company LIKE %1$s OR  "
                                                + "t2.post LIKE %1$s)  "
                                                + "UNION ALL  "
                                                + "SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, "
                                                + "t1.contact_id AS contact_id,  "
                                                + "t1.lookup_key AS lookup_key, "
                                                + "t1.phone AS phone,  t1.name AS name, "
                                                + "t2.name AS user_name, "
                                                + "t1.format_phone AS phones, "
                                                + " (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, "
                                                + "(case when t2.gender is null then '#' else t2.gender end ) AS gender, "
                                                + "t1.company AS p_company, "
                                                + "t2.company AS u_company, "
                                                + "t2.remark AS remark,  "
                                                + "t1.search_pinyin AS search_pinyin, "
                                                + "t1.pinyin2 AS pinyin2, "
                                                + "t2.search_remark_pinyin AS search_remark_pinyin,  "
                                                + "t2.remark_pinyin2 AS remark_pinyin2, "
                                                + "t2.huanju_id AS huanju_id, "
                                                + "t1.position AS p_title, "
                                                + "t2.post AS u_title,  "
                                                + "t2.search_pinyin AS user_name_search_pinyin, "
                                                + "t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE "
                                                + " WHEN t1.name LIKE %1$s THEN 2 "
                                                + "WHEN t1.search_pinyin LIKE %2$s THEN 6 "
                                                + "WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                                                + "WHEN (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 "
                                                + "WHEN t1.company LIKE %1$s THEN 15 "
                                                + "WHEN t1.position LIKE %1$s THEN 17 "
                                                + "WHEN t2.name LIKE %1$s THEN 3 "
                                                + "WHEN t2.search_pinyin LIKE %2$s THEN 7 "
                                                + "WHEN t2.pinyin2 LIKE %1$s THEN 10 "
                                                + "WHEN t2.remark LIKE %1$s THEN 1 "
                                                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 "
                                                + "WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                                                + "WHEN t2.company LIKE %1$s THEN 16 "
                                                + "WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type, "
                                                + "t2.vip AS vip, t2.vip_expire_date AS expire_date, "
                                                + "t1.starred " // vip info
                                                + " FROM sub_phonebook AS t1 "
                                                + "LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone "
                                                + "WHERE  t1.raw_contact_id = t1.linked_raw_contact_id "
                                                + "AND  t1.linked_primary_data_id IS null "
                                                + "AND  t1.format_phone <> %3$s "
                                                + "AND ( t1.name LIKE %1$s OR  "
                                                + "t1.search_pinyin LIKE %2$s OR  "
                                                + "t1.pinyin2 LIKE %1$s OR  "
                                                + "(t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  "
                                                + "t1.company LIKE %1$s OR  "
                                                + "t1.position LIKE %1$s OR  "
                                                + "t2.name LIKE %1$s OR  "
                                                + "t2.search_pinyin LIKE %2$s OR  "
                                                + "t2.pinyin2 LIKE %1$s OR  "
                                                + "t2.remark LIKE %1$s OR  "
                                                + "t2.search_remark_pinyin LIKE %2$s OR  "
                                                + "t2.remark_pinyin2 LIKE %1$s OR  "
                                                + "t2.company LIKE %1$s OR  "
                                                + "t2.post LIKE %1$s)  "
                                                + "GROUP BY contact_id  "
                                                + "UNION ALL  "
                                                + "SELECT t1._id AS _id, "
                                                + "t1.uid AS uid, "
                                                + "0 AS contact_id, "
                                                + "null AS lookup_key, "
                                                + "t1.phone AS phone,  "
                                                + "null AS name, "
                                                + "t1.name AS user_name, "
                                                + "null AS phones,  "
                                                + "t1.head_icon_url AS head_icon_url, "
                                                + "t1.gender AS gender, "
                                                + "null AS p_company, "
                                                + "t1.company AS u_company, "
                                                + "t1.remark AS remark, "
                                                + "null AS search_pinyin,  "
                                                + "null AS pinyin2, "
                                                + "t1.search_remark_pinyin AS search_remark_pinyin, "
                                                + "t1.remark_pinyin2 AS remark_pinyin2,  "
                                                + "t1.huanju_id AS huanju_id, "
                                                + "null AS p_title, "
                                                + "t1.post AS u_title,  "
                                                + "t1.search_pinyin AS user_name_search_pinyin, "
                                                + "t1.pinyin2 AS user_name_pinyin2, 193 AS type, ( CASE  "
                                                + "WHEN t1.remark LIKE %1$s THEN 1 "
                                                + "WHEN t1.name LIKE %1$s THEN 3 "
                                                + "WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 "
                                                + "WHEN t1.search_pinyin LIKE %2$s THEN 7 "
                                                + "WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 "
                                                + "WHEN t1.pinyin2 LIKE %1$s THEN 10 "
                                                + "WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 "
                                                + "AND (t1.type is null OR t1.type <> 1)) THEN 14 "
                                                + "WHEN t1.company LIKE %1$s THEN 16 "
                                                + "WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, "
                                                + "t1.vip AS vip, t1.vip_expire_date AS expire_date, "
                                                + "t1.starred " // vip info
                                                + " FROM contacts_info AS t1 "
                                                + "WHERE t1.friend = 1 AND uid <> 11000 AND uid <> 11013 "
                                                + "AND NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) "
                                                + "AND t1.blocked = 0 AND  t1.phone <> %3$s "
                                                + "AND (  t1.remark LIKE %1$s OR  t1.name LIKE %1$s OR  "
                                                + "t1.search_remark_pinyin LIKE %2$s OR  "
                                                + "t1.search_pinyin LIKE %2$s OR  "
                                                + "t1.remark_pinyin2 LIKE %1$s OR  "
                                                + "t1.pinyin2 LIKE %1$s OR  "
                                                + "( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR  "
                                                + "t1.company LIKE %1$s OR  "
                                                + "t1.post LIKE %1$s  "
                                                + ")  "
                                                + "ORDER BY type, match_type",
                                likeStrArg, likePinyinStrArg, ownPhone);
            }

            // Null selection arguments: every value is already embedded in sql.
            Cursor resultCursor = db.rawQuery(sql, null);

            // moveToFirst both tests for at least one row and leaves the cursor on it; a null
            // cursor also counts as no results.
            if (resultCursor != null && resultCursor.moveToFirst()) {
                noResults = false;
            }

            return resultCursor;
        }

        @Override
        protected void onPostExecute(Cursor resultCursor) {
            // The activity is going away, so no adapter will take the cursor and it is closed
            // here.
            if (isFinishingOrDestroyed()) {
                IoUtils.closeCursor(resultCursor);
                return;
            }

            // With no rows the new cursor is closed at once; the adapter keeps its previous
            // cursor, but the list is hidden behind the empty view.
            if (noResults) {
                IoUtils.closeCursor(resultCursor);
                titleView.titleView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);

                return;
            }

            titleView.titleView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);

            // The keyword is set before changeCursor so rows bound from the new cursor already see
            // it; from here the adapter holds the cursor until it is replaced or onDestroy closes
            // it.
            adapter.setKeyword(searchText);
            adapter.changeCursor(resultCursor);
        }

        /**
         * Receives the result of a cancelled task and closes it so superseded searches do not
         * leave cursors open.
         */
        @Override
        protected void onCancelled(Cursor cursor) {
            IoUtils.closeCursor(cursor);

        }

        @Override
        protected String getTaskName() {
            return "Contact Search";
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes whichever cursor the adapter holds last. adapter is null when initViews never
        // ran.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
    }

}
