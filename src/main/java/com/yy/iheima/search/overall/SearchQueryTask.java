/*
 * Runs a contact search for one query as an AsyncTask. It builds quoted LIKE patterns, collects
 * matches from OverallSearchQuery and PrivacyContactDao in the call database, sorts them, and
 * regroups them into sections, each led by a synthetic title row. onPostExecute hands the grouped
 * list and the match count to onResultsReady, then the section-to-row-count map to
 * onSectionsReady. Sections follow the default locale's collation, except that "#" and, when
 * grouping by initial, "!" are moved to the end.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.cmcm.geo.PhoneNumberFormatter;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.contact.PrivacyContactDao;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.util.ContactIndexHelper;
import com.yy.iheima.util.PinyinUtils;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.SdkLog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchQueryTask extends AsyncTask<Void, Integer, List<BaseSearchItem>> {
    private SearchQueryCallback callback;
    private Context context;
    private String query;
    /**
     * Number of matches before title rows are inserted; 0 when nothing matched.
     */
    private int resultCount;
    private boolean groupByInitial;
    /**
     * Section title to row count, title row included. It is a LinkedHashMap, so iteration follows
     * the order in which sections are appended to the results.
     */
    private Map<CharSequence, Integer> sectionCounts = new LinkedHashMap<>();

    /**
     * true groups by initial with a separate "!" section for contacts lacking a valid phone; false
     * groups by sort key only.
     */
    public SearchQueryTask(Context context, String query, boolean initial,
            SearchQueryCallback callback) {
        super();
        this.context = context;
        this.query = query;
        this.groupByInitial = initial;
        this.callback = callback;
    }

    @Override
    protected List<BaseSearchItem> doInBackground(Void... args) {
        final List<BaseSearchItem> results = new ArrayList<>();
        String filterStr = query;
        // Both patterns are wrapped in % for a substring LIKE match and quoted by sqlEscapeString,
        // so a query q becomes '%q%'. A query that PinyinUtils.isPinyin rejects gets a "-" prefix
        // in the pinyin pattern, as in '%-q%'.
        String filter = DatabaseUtils.sqlEscapeString("%" + query + "%");
        String pinyinFilter = DatabaseUtils.sqlEscapeString("%"
                + (!PinyinUtils.isPinyin(filterStr) ? "-" + filterStr : filterStr) + "%");
        // The database factory is initialized before the database is fetched from it.
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // The own phone is passed on as a quoted SQL literal; when it is null, the literal '' is
        // used, so a quoted value is always passed.
        String uid = ContactPool.getInstance().getOwnPhone();
        if (uid == null) {
            uid = "''";
        } else {
            uid = DatabaseUtils.sqlEscapeString(uid);
        }
        SdkLog.debug("QueryAllContactAsyncTask", "myPhone = " + uid + ", filterStr = " + filterStr
                + ", pinyinFilter = " + pinyinFilter + ", filter = " + filter);
        OverallSearchQuery.searchContactsAll(results, db, uid, query, pinyinFilter, filter);
        // Privacy contacts are appended before sorting, so they are sorted and grouped together
        // with the other matches.
        results.addAll(PrivacyContactDao.searchContacts(query, db));
        // Counts from an earlier run of this task object are dropped.
        sectionCounts.clear();
        if (results != null && !results.isEmpty()) {
            resultCount = results.size();
            // Besides producing keys, getSortKey marks every non-contact item enabled.
            Collections.sort(results, new PairComparator<BaseSearchItem>() {
                @Override
                public Pair<String, String> getSortKeys(BaseSearchItem x, BaseSearchItem y) {
                    String sortX = getSortKey(x);
                    String sortY = getSortKey(y);
                    return new Pair<String, String>(sortX, sortY);
                }});
            if (groupByInitial) {
                // Each new section key gets a synthetic title row first, so a section's list is
                // its title followed by its items in sorted order; two "A" contacts give a
                // three-row list and a count of 3.
                Map<String, List<BaseSearchItem>> sectionMap = new HashMap<>();
                for (BaseSearchItem item : results) {
                    String section = getGroupKey(item);
                    if (!sectionMap.containsKey(section)) {
                        List<BaseSearchItem> sectionItems = new ArrayList<>();
                        // add section title
                        BaseSearchItem titleItem = new BaseSearchItem();
                        // 96 has low bits 0 (title row) and bits 3-5 equal to 4, the category the
                        // adapter renders from the tag.
                        titleItem.searchType = 96;
                        titleItem.tag = section;
                        sectionItems.add(titleItem);
                        sectionMap.put(section, sectionItems);
                    }
                    List<BaseSearchItem> sectionItems = sectionMap.get(section);
                    sectionItems.add(item);
                }
                List<String> sections = new ArrayList<>();
                sections.addAll(sectionMap.keySet());
                // Sections are ordered by the default locale's Collator. "#" and "!" are skipped
                // in this pass and appended afterwards in that order, so both sit at the end.
                Collections.sort(sections, Collator.getInstance(Locale.getDefault()));
                results.clear();
                for (String section : sections) {
                    if (!"#".equals(section) && !"!".equals(section) && sectionMap.get(section) != null) {
                        results.addAll(sectionMap.get(section));
                        sectionCounts.put(section, sectionMap.get(section) == null ? 0 : sectionMap.get(section).size());
                    }
                }
                List<BaseSearchItem> sectionItems = sectionMap.get("#");
                if (sectionItems != null && !sectionItems.isEmpty()) {
                    results.addAll(sectionItems);
                    // remember count
                    sectionCounts.put("#", sectionMap.get("#") == null ? 0 : sectionMap.get("#").size());
                }
                List<BaseSearchItem> disableItems = sectionMap.get("!");
                if (disableItems != null && !disableItems.isEmpty()) {
                    results.addAll(disableItems);
                    // remember count
                    sectionCounts.put("!", sectionMap.get("!") == null ? 0 : sectionMap.get("!").size());
                }
            } else {
                // Without grouping by initial, no "!" section is built and getSortKey never
                // disables an item; only "#" is moved to the end.
                Map<String, List<BaseSearchItem>> sectionMap = new HashMap<>();
                for (BaseSearchItem item : results) {
                    String section = getSortKey(item);
                    if (!sectionMap.containsKey(section)) {
                        List<BaseSearchItem> sectionItems = new ArrayList<>();
                        // add section title
                        BaseSearchItem titleItem = new BaseSearchItem();
                        titleItem.searchType = 96;
                        titleItem.tag = section;
                        sectionItems.add(titleItem);
                        sectionMap.put(section, sectionItems);
                    }
                    List<BaseSearchItem> sectionItems = sectionMap.get(section);
                    sectionItems.add(item);
                }
                List<String> sections = new ArrayList<>();
                sections.addAll(sectionMap.keySet());
                Collections.sort(sections, Collator.getInstance(Locale.getDefault()));
                results.clear();
                for (String section : sections) {
                    if (!"#".equals(section) && sectionMap.get(section) !=null ) {
                        results.addAll(sectionMap.get(section));
                        sectionCounts.put(section, sectionMap.get(section) == null ? 0 : sectionMap.get(section).size());
                    }
                }
                List<BaseSearchItem> sectionItems = sectionMap.get("#");
                if (sectionItems != null && !sectionItems.isEmpty()) {
                    results.addAll(sectionItems);
                    // remember count
                    sectionCounts.put("#", sectionMap.get("#") == null ? 0 : sectionMap.get("#").size());
                }
            }
        } else {
            // An empty search returns the empty list with no sections.
            resultCount = 0;
        }
        return results;

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected String getTaskName() {
        return "QuerySubphonebookAsyncTask#SearchTask";
    }

    @Override
    protected void onPostExecute(List<BaseSearchItem> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onResultsReady(result, resultCount);
            callback.onSectionsReady(sectionCounts);
        }
    }

    /**
     * Falls back to the phones field when phone is empty, then validates with
     * PhoneNumberFormatter.isValidNumber.
     */
    private boolean hasPhoneNumber(final ContactAndFriendSearchItem item) {
        String phone = item.phone;
        if (TextUtils.isEmpty(phone)) {
            phone = item.phones;
        }
        return PhoneNumberFormatter.isValidNumber(phone);
    }

    private String getSortKey(BaseSearchItem item) {
        String ret = "#";
        if (item instanceof ContactAndFriendSearchItem) {
            String name = ((ContactAndFriendSearchItem) item).name;
            ret = ((ContactAndFriendSearchItem) item).starred ? "\u2606" : ContactIndexHelper.getIndexLetter(name, true);
        } else {
            item.enable = true;
        }
        return ret;
    }

    /**
     * Uses the same keys as getSortKey, except that a contact without a valid phone goes to "!"
     * and is disabled, so the controller answers its click with only a toast.
     */
    private String getGroupKey(BaseSearchItem item) {
        String ret = "#";
        if (item instanceof ContactAndFriendSearchItem) {
            if (!hasPhoneNumber((ContactAndFriendSearchItem) item)) {
                ret = "!";
                item.enable = false;
            } else {
                String name = ((ContactAndFriendSearchItem) item).name;
                ret = ((ContactAndFriendSearchItem) item).starred ? "\u2606" : ContactIndexHelper.getIndexLetter(name, true);
                item.enable = true;
            }
        } else {
            item.enable = true;
        }
        return ret;
    }

    //this interface is to transfer data to UI
    public static interface SearchQueryCallback {
        /**
         * results holds title rows as well as matches, so when grouped, results.size() exceeds
         * resultCount by the number of sections.
         */
        void onResultsReady(List<BaseSearchItem> results, int resultCount);
        
        void onSectionsReady(Map<CharSequence, Integer> sectionCounts);
    }

}
