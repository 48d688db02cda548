/*
 * Searches the call log as the user types and shows one row per number or account, most recent
 * call first. Each text change cancels the running CallLogSearchTask and starts a new one. Its
 * background step builds one SQL query from the text, runs it on the call database and returns a
 * cursor. onPostExecute then either shows that cursor through CallLogSearchAdapter under a title
 * header, or closes it and shows the empty view. Row events come back through
 * SearchItemClickListener: a tap opens the call keyboard with the record's name, and a long press
 * opens a result dialog.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.cmcm.util.IoUtils;
import com.yy.iheima.contact.CallOutKeyboardActivity;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PinyinUtils;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.SdkLog;

/**
 * Holds the one live search task and the adapter it feeds; searchText, emptyView and resultList
 * are inherited from SearchBaseActivity and are shared with the task's UI callbacks.
 */
public class CalllogSearchActivity extends SearchBaseActivity implements SearchItemClickListener {
    /**
     * The task started by the latest text change; it is replaced on each change after the previous
     * one is cancelled.
     */
    private CallLogSearchTask searchTask;
    private CallLogSearchAdapter searchAdapter;
    private SearchItemTitleView titleView;

    /**
     * The three listener callbacks only cast and forward, so every item reaching them must be a
     * CallRecordSearchItem or the cast throws.
     */
    @Override
    public void onItemClick(View view, Object item) {
        onResultClick(view, (CallRecordSearchItem) item);
    }

    /**
     * Forwards to onResultLongPress, whose body is empty, so avatar taps have no effect on this
     * screen.
     */
    @Override
    public void onAvatarClick(View view, Object item) {
        onResultLongPress(view, (CallRecordSearchItem) item);
    }

    /**
     * Forwards to onResultTouch, which opens the result dialog and returns true to mark the long
     * press as handled.
     */
    @Override
    public boolean onItemLongClick2(View view, Object item) {
        return onResultTouch(view, (CallRecordSearchItem) item);
    }

    @Override
    protected void initViews() {
        titleView = new SearchItemTitleView(this);
        titleView.titleView.setText(2131231806);
        // Returning true consumes every touch on the header so it does not react like a list row.
        titleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The header is added before setAdapter, which older ListView versions require.
        this.resultList.addHeaderView(titleView);
        // The title stays hidden until a search returns rows, and onPostExecute switches it.
        titleView.titleView.setVisibility(View.GONE);

        searchAdapter = new CallLogSearchAdapter(this);
        searchAdapter.setItemListener(this);
        this.resultList.setAdapter(searchAdapter);
    }

    public void onResultClick(View view, CallRecordSearchItem item) {
        openCallKeyboard(item);
    }

    public void onResultLongPress(View view, CallRecordSearchItem item) {
    }

    public boolean onResultTouch(View view, CallRecordSearchItem item) {
        showContactDetail(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Swapping in a null cursor drops the adapter's hold on the last result cursor when the
        // screen goes away.
        super.onDestroy();
        if (searchAdapter != null) {
            searchAdapter.changeCursor(null);
        }
    }

    private void openCallKeyboard(CallRecordSearchItem item) {
        CallOutKeyboardActivity.launch((Context) this, item.callRecord.name);
    }

    /**
     * The dialog's third argument tells it whether the record has a chat, meaning a nonzero
     * chatId.
     */
    private void showContactDetail(CallRecordSearchItem item) {
        SearchResultDialogs.showSearchDialog(this, item, item.chatId != 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the scroll state is forwarded to the adapter; onScroll positions are ignored.
        searchAdapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Stores the text, cancels any running search with interruption, then either clears the list
     * for empty text or starts a fresh task. On empty text no query runs, and the header title
     * keeps whatever visibility the last result gave it.
     */
    @Override
    public void onSearchTextChanged(String text) {
        searchText = text;
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        if (TextUtils.isEmpty(searchText)) {
            searchAdapter.changeCursor(null);
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            return;
        }
        // A fresh task is made for each change; the cancelled one is never reused.
        searchTask = new CallLogSearchTask();
        searchTask.execute(new String[] { searchText });
    }

    /**
     * Runs the query off the UI thread and delivers an open cursor. hasNoResults and startTime are
     * written in doInBackground and read in onPostExecute.
     */
    class CallLogSearchTask extends com.yy.sdk.util.AsyncTask<String, Cursor, Cursor> {
        private boolean hasNoResults = true;
        private long startTime;

        @Override
        protected Cursor doInBackground(String... params) {
            // Start point of the elapsed time logged in onPostExecute.
            this.startTime = SystemClock.elapsedRealtime();

            String searchWord = params[0];

            // Builds the pattern used for phone-number columns: text that PinyinUtils.isNumeric
            // rejects gets a leading dash. For example "abc" yields a number pattern of '%-abc%'
            // and a content pattern of '%abc%', while "138" yields '%138%' for both.
            if (!PinyinUtils.isNumeric(searchWord)) {
                searchWord = "-" + searchWord;
            }

            // sqlEscapeString wraps each pattern in single quotes and doubles any quote inside, so
            // it can be spliced into the SQL as a literal; % and _ typed by the user still act as
            // LIKE wildcards.
            String search_keyword_content_fuzzy = DatabaseUtils.sqlEscapeString("%" + params[0] + "%" );
            String search_keyword_number_fuzzy = DatabaseUtils.sqlEscapeString("%" + searchWord + "%");
            long sql_search_start_time = SystemClock.uptimeMillis();
            // %1$s is the content pattern and %2$s the number pattern, both picked by position.
            // The first SELECT joins each call to an account with the same formatted phone or the
            // same uid, and to that account's phonebook entry. It keeps only the newest call for
            // that phone or uid, and match_type comes from the first CASE branch that matches. t4
            // counts phone numbers per phonebook contact. The second SELECT covers numbers absent
            // from contacts_info, matched only against the phonebook. Both halves and their union
            // are grouped by cb_phone and sorted newest first.
            String sql =
                String.format("SELECT *  FROM (" +
                " select t1._id AS _id, t3.uid AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, t3.name AS user_name, " +
                " t2.pinyin2 AS p_pinyin2, t3.pinyin2 AS u_pinyin2, t3.remark AS remark, t3.remark_pinyin2 AS remark_pinyin2, t3.head_icon_url AS head_icon_url, " +
                " (CASE WHEN t1.cb_format_phone is null then t3.phone else t1.cb_format_phone end) AS cb_phone, t3.gender AS gender, t3.huanju_id AS huanju_id, t2.company AS p_company, t3.company AS u_company, " +
                "t2.position AS p_position, t3.post AS u_position, t1.type AS call_type,  t1.direction AS direction, t1.duration AS duration, t1.date AS date, " +
                "t1.end_reason, " +
                "t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq, t1.network, t1.traffic_stat,t1.is_read, t4.phone_count, " +
                "89 AS type, " +
                "(CASE " +
                " WHEN t2.name LIKE %1$s THEN 2 " +
                " WHEN t2.search_pinyin LIKE %2$s THEN 6 " +
                " WHEN t2.pinyin2 LIKE %1$s THEN 9" +
                " WHEN t3.name LIKE %1$s THEN 3" +
                " WHEN t3.search_pinyin LIKE %2$s THEN 7" +
                " WHEN t3.pinyin2 LIKE %1$s THEN 10" +
                " WHEN t3.remark LIKE %1$s THEN 1" +
                " WHEN t3.search_remark_pinyin LIKE %2$s THEN 5" +
                " WHEN t3.remark_pinyin2 LIKE %1$s THEN 8" +
                " WHEN t1.cb_format_phone LIKE %1$s THEN 14" +
                " WHEN t2.company LIKE %1$s THEN 15" +
                " WHEN t2.position LIKE %1$s THEN 17" +
                " WHEN (t3.phone LIKE %1$s AND t3.show_phone=1) THEN 14" +
                " WHEN t3.company LIKE %1$s THEN 16" +
                " WHEN t3.post LIKE %1$s THEN 18 END" +
                ") AS match_type, t3.vip AS vip, t3.vip_expire_date AS vip_expire_date " +
                "FROM calls AS t1 " +
" LEFT JOIN contacts_info AS t3 ON (t1.cb_format_phone <> '' and t1.cb_format_phone = t3.phone ) OR t1.uid = t3.uid " +
                "LEFT JOIN  sub_phonebook AS t2 ON (t3.phone = t2.format_phone) AND t2.raw_contact_id = t2.linked_raw_contact_id " +
                " LEFT JOIN (SELECT contact_id, count(format_phone) AS phone_count FROM sub_phonebook GROUP BY contact_id) AS " +
                "t4 ON t4.contact_id=t2.contact_id " +
                " WHERE t1.date=(SELECT MAX(date) FROM calls AS t5 WHERE " +
                "(t5.cb_format_phone=t1.cb_format_phone AND t1.cb_format_phone<>'') " +
                "OR (t5.uid=t1.uid AND t1.uid<>0)) " +
                "AND " +
                "  (" +
                "  t2.name LIKE %1$s OR " +
                "  t2.search_pinyin LIKE %1$s OR " +
                "  t2.pinyin2 LIKE %2$s OR " +
                "  t3.name LIKE %1$s OR " +
                "  t3.search_pinyin LIKE %1$s OR " +
                "  t3.pinyin2 LIKE %2$s OR " +
                "  t3.remark LIKE %1$s OR " +
                "  t3.search_remark_pinyin LIKE %1$s OR " +
                "  t3.remark_pinyin2 LIKE %2$s OR " +
                "  t3.company LIKE %1$s OR " +
                "  t1.cb_format_phone LIKE %1$s OR " +
                "  (t3.phone LIKE %1$s AND t3.show_phone=1) OR " +
                "  t2.company LIKE %1$s OR " +
                "  t2.position LIKE %1$s OR " +
                "  t3.company LIKE %1$s OR " +
                "  t3.post LIKE %1$s) " +
                " GROUP BY cb_phone " +
                " UNION " +
                " select t1._id AS _id, 0 AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, null AS user_name, t2.pinyin2 AS p_pinyin2, null AS u_pinyin2, " +
                "null AS remark, null AS remark_pinyin2, null AS head_icon_url, " +
                " t1.cb_format_phone AS cb_phone, null AS gender, " +
                " null AS huanju_id, t2.company AS p_company, null AS u_company, t2.position AS p_title, null AS u_position, t1.type AS call_type,  " +
                " t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason AS end_reason, " +
                "t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq AS seq, t1.network, t1.traffic_stat, t1.is_read, 1 AS phone_count, " +
               "89 AS type, " +
                " ( CASE " +
                " WHEN t2.name LIKE %1$s THEN 2 " +
                " WHEN t2.search_pinyin LIKE %1$s THEN 6 " +
                " WHEN t2.pinyin2 LIKE %1$s THEN 9" +
                " WHEN t1.cb_format_phone LIKE %2$s THEN 19" +
                " WHEN t2.company LIKE %1$s THEN 15" +
" WHEN t2.position LIKE %1$s THEN 17 END) AS match_type, 0 AS vip, 0 AS vip_expire_date FROM calls AS " +
                "t1 LEFT JOIN  sub_phonebook AS t2 ON t1.cb_format_phone=t2.format_phone AND t1.cb_format_phone<>0 " +
                " WHERE " +
                "t1.cb_format_phone NOT IN (select phone FROM contacts_info) AND (" +
                " " +
                " t2.name LIKE %1$s OR " +
                " t2.search_pinyin LIKE %1$s OR " +
                " t2.pinyin2 LIKE %1$s OR " +
                " t1.cb_format_phone LIKE %2$s OR " +
                " t2.company LIKE %1$s OR " +
                " t2.position LIKE %1$s) " +
                " GROUP BY cb_phone " +
") GROUP BY cb_phone " +
" ORDER BY date DESC ", search_keyword_content_fuzzy, search_keyword_number_fuzzy,
search_keyword_content_fuzzy, search_keyword_content_fuzzy,
search_keyword_number_fuzzy, search_keyword_content_fuzzy, search_keyword_content_fuzzy,
        search_keyword_number_fuzzy, search_keyword_content_fuzzy, search_keyword_content_fuzzy,
search_keyword_content_fuzzy, search_keyword_content_fuzzy, search_keyword_content_fuzzy,
search_keyword_content_fuzzy, search_keyword_content_fuzzy, search_keyword_content_fuzzy,
search_keyword_content_fuzzy, search_keyword_number_fuzzy, search_keyword_content_fuzzy,
search_keyword_content_fuzzy, search_keyword_number_fuzzy, search_keyword_content_fuzzy,
search_keyword_content_fuzzy, search_keyword_number_fuzzy, search_keyword_content_fuzzy,
        search_keyword_content_fuzzy, search_keyword_number_fuzzy, search_keyword_content_fuzzy,
search_keyword_content_fuzzy, search_keyword_content_fuzzy, search_keyword_content_fuzzy,
        search_keyword_content_fuzzy, search_keyword_number_fuzzy, search_keyword_content_fuzzy,
        search_keyword_content_fuzzy, search_keyword_content_fuzzy, search_keyword_content_fuzzy);

            // init is called on every run, before getDatabase is used.
            CallDatabaseFactory.init(CalllogSearchActivity.this);
            Cursor cursor = CallDatabaseFactory.getDatabase().rawQuery("" + sql, null);

            // moveToFirst both detects an empty result and leaves the cursor on its first row; a
            // null cursor also counts as no results.
            if (cursor != null && cursor.moveToFirst()) {
                hasNoResults = false;

            }

            return cursor;
        }

        /**
         * Closes the cursor a cancelled run produced, since it is never handed to the adapter.
         */
        @Override
        protected void onCancelled(Cursor result) {
            super.onCancelled(result);
            IoUtils.closeCursor(result);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // While the activity is finishing, the cursor is closed instead of being attached.
            if (!CalllogSearchActivity.this.isFinishing()) {
                // No rows: close the cursor, hide the title and show the empty view in place of
                // the list.
                if (this.hasNoResults) {
                    IoUtils.closeCursor(result);
                    CalllogSearchActivity.this.titleView.titleView.setVisibility(View.GONE);
                    CalllogSearchActivity.this.emptyView.setVisibility(View.VISIBLE);
                    CalllogSearchActivity.this.resultList.setVisibility(View.GONE);
                } else {
                    CalllogSearchActivity.this.titleView.titleView.setVisibility(View.VISIBLE);
                    CalllogSearchActivity.this.emptyView.setVisibility(View.GONE);
                    CalllogSearchActivity.this.resultList.setVisibility(View.VISIBLE);
                    // The key given to the adapter is the activity's current searchText, set
                    // before the new cursor is attached.
                    CalllogSearchActivity.this.searchAdapter.setSearchKey(searchText);
                    CalllogSearchActivity.this.searchAdapter.changeCursor(result);
                }
                // Logs the milliseconds from the start of doInBackground to this point, for both
                // the empty and the non-empty outcome.
                SdkLog.info("Search", "callLogSearch:" + (SystemClock.elapsedRealtime() - this.startTime));
            } else {
                IoUtils.closeCursor(result);
            }
        }

        @Override
        protected String getTaskName() {
            return "Search CallLog";
        }
    }
}
