/*
 * Runs a privacy-contact search as a background task and reshapes the matches into lettered
 * sections for a list. doInBackground fetches matches through PrivacyContactDao, sorts them by
 * index letter and buckets them under section keys. It puts a header item at the front of each
 * bucket and rebuilds the list in Collator order, with "#" and, when grouping by letter, "!" moved
 * to the end. resultCount and sectionCounts are written in the background step and handed to the
 * callback in onPostExecute. getSectionKey and getNameIndexKey also set items' enable flag as they
 * compute keys.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.cmcm.geo.PhoneNumberFormatter;
import com.yy.iheima.contact.PrivacyContactDao;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.ContactIndexHelper;
import com.yy.sdk.util.AsyncTask;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PrivacyContactSearchTask extends AsyncTask<Void, Integer, List<BaseSearchItem>> {

    /**
     * Called from onPostExecute, with onResult first and then onSectionCounts.
     */
    public interface SearchCallback {
        public void onResult(List<BaseSearchItem> list, int resultCount);
        
        public void onSectionCounts(Map<CharSequence, Integer> sectionCounts);
    }
    
    private Context context;
    private SearchCallback callback;
    private String keyword;
    private int resultCount;
    
    /**
     * Insertion-ordered, so iterating it yields sections in the same order as the rebuilt list.
     */
    private Map<CharSequence, Integer> sectionCounts = new LinkedHashMap<CharSequence, Integer>();
    /**
     * True uses getSectionKey, which moves contacts with an invalid phone into a "!" section;
     * false uses getNameIndexKey only.
     */
    private boolean groupByLetter = true;
    
    public PrivacyContactSearchTask(Context context, String keyword, boolean groupByLetter, SearchCallback callback) {
        this.context = context;
        this.keyword = keyword;
        this.groupByLetter = groupByLetter;
        this.callback = callback;
    }
    
    @Override
    protected List<BaseSearchItem> doInBackground(Void... params) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        // When the DAO returns null or an empty list, no sections are built, resultCount becomes
        // 0, and that same null or empty list reaches the callback.
        List<BaseSearchItem> searchResultList = PrivacyContactDao.searchContacts(keyword, db);
        
        sectionCounts.clear();
        if(searchResultList != null && !searchResultList.isEmpty()){
            
            // Counted before headers are added, so this is the number of matches, not the number
            // of list rows.
            resultCount = searchResultList.size();
            
            // Sorting first means items keep this order inside each bucket, because the loop below
            // appends in list order.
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
                // differ from the code-unit order used to sort the items.
                Collections.sort(keyList, Collator.getInstance(Locale.getDefault()));
                
                searchResultList.clear();
                
                // Regular sections go first, while "#" and "!" are skipped here and appended
                // afterwards, so they end the list with "#" before "!".
                for (String s : keyList) {
                    if(!"#".equals(s) && !"!".equals(s)){
                        if(searchResultMap.get(s) != null){
                            searchResultList.addAll(searchResultMap.get(s));
                            // The stored count is the bucket size including its header, for
                            // example 4 for a header plus three contacts.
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
        return "QueryPrivacyContactAsyncTask#SearchTask";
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
