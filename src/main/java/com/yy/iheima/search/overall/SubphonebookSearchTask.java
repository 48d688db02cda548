/*
 * Searches phonebook contacts and friends through OverallSearchQuery as a background task and
 * reshapes the matches into lettered sections. doInBackground builds LIKE patterns from the
 * keyword, turns the user's own phone into an SQL literal, and times the query with TaskTimer. It
 * then sorts, buckets and reorders the results, moving "#" and, when grouping by letter, "!" to
 * the end. resultCount and sectionCounts are filled in the background step and passed to the
 * callback in onPostExecute.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.cmcm.geo.PhoneNumberFormatter;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.ContactIndexHelper;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.TaskTimer;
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

public class SubphonebookSearchTask extends AsyncTask<Void, Integer, List<BaseSearchItem>> {

    public interface SubphonebookCallback {
        public void onResult(List<BaseSearchItem> list, int resultCount);
        
        public void onSectionCounts(Map<CharSequence, Integer> sectionCounts);
    }
    
    /**
     * Its start, mark and stop calls bracket the contact query in doInBackground.
     */
    private TaskTimer logger = new TaskTimer("QuerySubphonebookAsyncTask", "QuerySubphonebookAsyncTask");
    
    private Context context;
    private SubphonebookCallback callback;
    private String keyword;
    private int resultCount;
    
    private Map<CharSequence, Integer> sectionCounts = new LinkedHashMap<CharSequence, Integer>();
    private boolean groupByLetter = true;

    public SubphonebookSearchTask(Context context, String keyword, boolean groupByLetter, SubphonebookCallback callback) {
        this.context = context;
        this.keyword = keyword;
        this.groupByLetter = groupByLetter;
        this.callback = callback;
    }

    @Override
    protected List<BaseSearchItem> doInBackground(Void... params) {
        // Filled in place by searchContactsAll, so it is never null when grouping begins.
        List<BaseSearchItem> searchResultList = new ArrayList<BaseSearchItem>();
        String filterStr = keyword;
        // sqlEscapeString wraps the pattern in single quotes and doubles any quote inside it, so
        // the keyword li becomes '%li%', ready to splice into SQL.
        String filter = DatabaseUtils.sqlEscapeString("%" + filterStr + "%");
        // Unquoted pattern, used only as the pinyin pattern when the keyword skips the prefix.
        String hashToIndex = '%' + filterStr + '%';
        // pinyin names are matched with a leading "-" unless the keyword skips that prefix
        String pinyinFilter = DatabaseUtils.sqlEscapeString(PinyinUtils.skipsPinyinPrefix(filterStr) ? hashToIndex : "%-" + filterStr + "%");
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        String myPhone = ContactPool.getInstance().getOwnPhone();
        // With no own phone, the literal '' is passed, which keeps the argument a quoted SQL
        // string like the escaped form.
        if (myPhone == null) {
            myPhone = "''";
        } else {
            myPhone = DatabaseUtils.sqlEscapeString(myPhone);
        }
        logger.start();
        SdkLog.debug("QuerySubphonebookAsyncTask", "myPhone = "+myPhone +", filterStr = "+filterStr +", pinyinFilter = "+pinyinFilter +", filter = "+filter);
        // Receives the own phone, the raw keyword and both escaped patterns, and appends its
        // matches to searchResultList.
        OverallSearchQuery.searchContactsAll(searchResultList, db, myPhone, filterStr, pinyinFilter, filter);
        
        logger.mark("queryFriendAndContact");
        logger.stop();
        
        sectionCounts.clear();
        if(searchResultList != null && !searchResultList.isEmpty()){
            
            resultCount = searchResultList.size();
            
            // Sorting first means items keep this order inside each bucket, because the loop below
            // appends in list order. Starred contacts share the star key and non-contacts share
            // "#".
            Collections.sort(searchResultList, new PairComparator<BaseSearchItem>() {
            
                @Override
                public Pair<String, String> getSortKeys(BaseSearchItem left, BaseSearchItem right) {
                    String leftKey = getNameIndexKey(left);
                    String rightKey = getNameIndexKey(right);
                    return new Pair<String, String>(leftKey, rightKey);
                }
            });
            
            if(groupByLetter) {
                // Each bucket starts with a new BaseSearchItem whose searchType is 96 and whose
                // tag is the key, so a bucket of three contacts holds four entries.
                Map<String, List<BaseSearchItem>> searchResultMap = new HashMap<String, List<BaseSearchItem>>();
                List<BaseSearchItem> tempList = null;
                String key = null;
                for (BaseSearchItem item : searchResultList) {
                    key = getSectionKey(item);
                    if (!searchResultMap.containsKey(key)) {
                        List<BaseSearchItem> list = new ArrayList<BaseSearchItem>();
                        BaseSearchItem title = new BaseSearchItem();
                        title.searchType = 96;
                        title.tag = key;
                        list.add(title);
                        searchResultMap.put(key, list);
                    }
                    tempList = searchResultMap.get(key);
                    tempList.add(item);
                }
                
                List<String> keyList = new ArrayList<String>();
                keyList.addAll(searchResultMap.keySet());
                // Section keys are ordered with a Collator for the default locale, which can
                // differ from the code-unit order that String.compareTo used to sort the items.
                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));
                
                searchResultList.clear();
                
                // Regular sections go first, while "#" and "!" are skipped here and appended
                // afterwards, so they end the list with "#" before "!".
                for (String s : keyList) {
                    if(!"#".equals(s) && !"!".equals(s)){
                        if(searchResultMap.get(s) != null){
                            searchResultList.addAll(searchResultMap.get(s));
                            // The stored count is the bucket size including its header, for
                            // example 4 for a header plus three contacts; resultCount, by
                            // contrast, excludes headers.
                            sectionCounts.put(s, searchResultMap.get(s) == null ? 0 : searchResultMap.get(s).size());
                        }
                    }
                    
                }
                
                tempList = searchResultMap.get("#");
                if(tempList != null && !tempList.isEmpty()){
                    searchResultList.addAll(tempList);
                    sectionCounts.put("#", searchResultMap.get("#") == null ? 0 : searchResultMap.get("#").size());
                }
                
                tempList = searchResultMap.get("!");
                if(tempList != null && !tempList.isEmpty()){
                    searchResultList.addAll(tempList);
                    sectionCounts.put("!", searchResultMap.get("!") == null ? 0 : searchResultMap.get("!").size());
                }
            }else {
                // Same bucketing, but keyed by getNameIndexKey, so contacts with invalid numbers
                // stay in their letter section with their enable flag untouched; only "#" is
                // deferred to the end.
                Map<String, List<BaseSearchItem>> searchResultMap = new HashMap<String, List<BaseSearchItem>>();
                List<BaseSearchItem> tempList = null;
                String key = null;
                for (BaseSearchItem item : searchResultList) {
                    key = getNameIndexKey(item);
                    if (!searchResultMap.containsKey(key)) {
                        List<BaseSearchItem> list = new ArrayList<BaseSearchItem>();
                        BaseSearchItem title = new BaseSearchItem();
                        title.searchType = 96;
                        title.tag = key;
                        list.add(title);
                        searchResultMap.put(key, list);
                    }
                    tempList = searchResultMap.get(key);
                    tempList.add(item);
                }
                
                List<String> keyList = new ArrayList<String>();
                keyList.addAll(searchResultMap.keySet());
                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));
                
                searchResultList.clear();
                
                for (String s : keyList) {
                    if(!"#".equals(s)){
                        if(searchResultMap.get(s) != null){
                            searchResultList.addAll(searchResultMap.get(s));
                            sectionCounts.put(s, searchResultMap.get(s) == null ? 0 : searchResultMap.get(s).size());
                        }
                    }
                }
                
                tempList = searchResultMap.get("#");
                if(tempList != null && !tempList.isEmpty()){
                    searchResultList.addAll(tempList);
                    sectionCounts.put("#", searchResultMap.get("#") == null ? 0 : searchResultMap.get("#").size());
                }
            }
        }else {
            resultCount = 0;
        }
        return searchResultList;
    }
    
    
    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected String getTaskName() {
        return "QuerySubphonebookAsyncTask#SearchTask";
    }
    
    /**
     * Delivers the list and match count before the section counts; with no callback the results
     * are dropped.
     */
    @Override
    protected void onPostExecute(List<BaseSearchItem> results) {
        super.onPostExecute(results);
        if(callback != null){
            callback.onResult(results, resultCount);
            callback.onSectionCounts(sectionCounts);
        }
    }

    /**
     * Falls back to the phones column only when phone is null or empty.
     */
    private boolean isPhoneValid(ContactAndFriendSearchItem item) {
        String phone = item.phone;
        phone = TextUtils.isEmpty(phone) ? item.phones : phone;
        return PhoneNumberFormatter.isValidNumber(phone);
    }
    
    /**
     * Used both as the sort key and as the ungrouped section key. Starred contacts get the star
     * key and other contacts the index letter of their name. Any item that is not a
     * ContactAndFriendSearchItem gets "#" and is marked enabled, even when this is called from the
     * comparator.
     */
    private String getNameIndexKey(BaseSearchItem item) {
        String key = null;
        if (item instanceof ContactAndFriendSearchItem) {
            ContactAndFriendSearchItem contactItem = (ContactAndFriendSearchItem)item;
                String name = contactItem.name;
                if (contactItem.starred) {
                    key = "\u2606";
                } else {
                    key = ContactIndexHelper.getIndexLetter(name, true);
                }
        } else {
            key = "#";
            item.enable = true;
        }
        return key;
    }
    
    /**
     * Like getNameIndexKey, but it checks the phone first: a contact whose number fails validation
     * goes under "!" and is disabled. Valid contacts and non-contacts are enabled.
     */
    private String getSectionKey(BaseSearchItem item){
        String key = null;
        if (item instanceof ContactAndFriendSearchItem) {
            ContactAndFriendSearchItem contactItem = (ContactAndFriendSearchItem)item;
            if (isPhoneValid(contactItem)) {
                String name = contactItem.name;
                if (contactItem.starred) {
                    key = "\u2606";
                } else {
                    key = ContactIndexHelper.getIndexLetter(name, true);
                }
                item.enable = true;
            } else {
                key = "!";
                item.enable = false;
            }
        } else {
            key = "#";
            item.enable = true;
        }
        return key;
    }

}
