/*
 * Builds the country picker list off the UI thread and hands it to the adapter when done.
 * doInBackground loads the countries, with or without flags, and turns each one into a
 * SortableCountry keyed by its pinyin. It sorts them, puts a header item before each new initial,
 * adds the top entries from buildCountryEntries in front, and fills the adapter's section-size
 * array. onPreExecute shows a loading dialog, and onPostExecute replaces the caller's list and the
 * adapter contents before hiding it. buildCountryList and sortAndGroup are static, so other code
 * can reuse the same keying and grouping.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cmcm.country.RegionResolver;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.settings.feedback.LoadingDialog;
import com.yy.iheima.util.ContactItem2;
import com.yy.iheima.util.CountryUtil;
import com.yy.iheima.util.PinyinUtils;
import com.yy.sdk.util.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CountryLoadTask extends AsyncTask<Boolean, Void, ArrayList<CountryItem>> {

    /**
     * Pairs a list item with its pinyin sort key and the first character of that key; sortAndGroup
     * uses that character to decide where headers go.
     */
    static class SortableCountry {
        public CountryItem entry;
        public String sortKey;
        public char initial;

        public SortableCountry(CountryItem entry, String sortKey, char initial) {
            this.entry = entry;
            this.sortKey = sortKey;
            this.initial = initial;
        }
    }

    /**
     * Created in the constructor, shown in onPreExecute and hidden in onPostExecute, so it stays
     * visible for the whole background load.
     */
    private LoadingDialog feedback;
    private CountryCodeAdapter adapter;
    /**
     * The caller's own list. onPostExecute clears it and refills it with the finished items, so
     * the caller sees the same content as the adapter.
     */
    private List<CountryItem> entries;
    private BaseActivity activity;
    public static final Object LOCK = new Object();

    public CountryLoadTask(BaseActivity activity, CountryCodeAdapter adapter, List<CountryItem> entries) {
        super();
        this.activity = activity;
        this.adapter = adapter;
        this.entries = entries;
        feedback = new LoadingDialog(this.activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        feedback.setMessage(activity.getResources().getString(2131231555));
        feedback.show();
    }

    @Override
    protected String getTaskName() {
        return "LoadCountryTask##LoadCountryTask";
    }

    @Override
    protected ArrayList<CountryItem> doInBackground(Boolean... params) {
        ArrayList<ContactItem2> countries;
        // params[0] picks the flagged country list, so execute must be given at least one Boolean.
        if (params[0]) {
            countries = CountryUtil.getCountriesWithFlags(activity);
        } else {
            countries = CountryUtil.getCountries(activity);
        }

        // Sort the countries and group them under initial-letter headers.
        ArrayList<CountryItem> items = new ArrayList<CountryItem>();
        LinkedList<SortableCountry> organized = buildCountryList(activity, countries, false);

        sortAndGroup(organized, items);
        List<CountryItem> topLevelEntries = buildCountryEntries();
        // Top entries go at index 0 so they come before the first lettered header.
        if (topLevelEntries != null)
            items.addAll(0, topLevelEntries);

        // Pre-calculate the section sizes
        int[] sizes = adapter.getSectionSizes();
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = 0;
        }

        // Each item adds one to the count of its section: current items to section 0, headers by
        // their label, and country rows by country name. Any other item without a country is not
        // counted. Because isCurrent is checked first, a current header counts in section 0 and
        // not under its label.
        for (CountryItem item : items) {
            if (item.isCurrent) {
                sizes[0]++;
                continue;
            }

            if (item.isHeader) {
                sizes[adapter.getSectionIndex(item.label)]++;
                continue;
            }

            ContactItem2 country = item.country;
            if (country == null)
                continue;
            sizes[adapter.getSectionIndex(country.name)]++;
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<CountryItem> items) {
        entries.clear();
        entries.addAll(items);
        adapter.clear();
        if (items != null) {
            for (CountryItem item : items) {
                adapter.add(item);
            }
        }
        feedback.hide();
    }

    /**
     * Builds one unsorted entry per country, in input order. The sort key is the pinyin of the
     * country name and the initial is its first character. getSortKey is only passed on to
     * CountryItem. A null or empty input gives an empty list.
     */
    public static LinkedList<SortableCountry> buildCountryList(Context context, List<ContactItem2> countries, boolean getSortKey) {
        LinkedList<SortableCountry> existing = new LinkedList<SortableCountry>();
        if (countries != null && countries.size() > 0) {
            for (ContactItem2 country : countries) {
                CountryItem item = new CountryItem(country.name, false, getSortKey, country);
                String sortKey = PinyinUtils.getPinyin(context, country.name);
                existing.add(new SortableCountry(item, sortKey, sortKey.charAt(0)));
            }
        }
        return existing;
    }

    /**
     * Sorts existing in place by sort key, then adds a header to items whenever the initial
     * changes, followed by each country. Example: keys "ba", "aa", "ab" sort to aa, ab, ba and
     * give header a, aa, ab, header b, ba.
     */
    public static void sortAndGroup(LinkedList<SortableCountry> existing, ArrayList<CountryItem> items) {
        // Sort
        Collections.sort(existing, new Comparator<SortableCountry>() {
            @Override
            public int compare(SortableCountry o1, SortableCountry o2) {
                return o1.sortKey.compareTo(o2.sortKey);
            }
        });

        // Starts at '\0', so the first country always opens a header unless its own initial is
        // '\0'.
        char initialWritten = '\0';
        for (SortableCountry entry : existing) {
            if (initialWritten != entry.initial) {
                initialWritten = entry.initial;
                // Add a new header
                items.add(new CountryItem(String.valueOf(initialWritten), true, null));
            }

            items.add(entry.entry);
        }
    }

    @NonNull
    private static List<CountryItem> buildCountryEntries() {
        List<CountryItem> entries = new ArrayList<>();
        if (AppPrefs.isCountryListEnabled(MyApplication.getAppContext())) {
            entries.add(new CountryItem(MyApplication.getAppContext().getString(2131231279), true, true, null));
        }
        String selfLocation = RegionResolver.getInstance().getSelfLocation();
        final ContactItem2 selfInfo = RegionResolver.getInstance().buildRegionInfoFromNumber(selfLocation);
        // If the own region resolves with no phone code, it falls back to the "US" region, but
        // only when the pref is on, because otherwise the item is never added.
        if (TextUtils.isEmpty(selfInfo.phone) && AppPrefs.isCountryListEnabled(MyApplication.getAppContext())) {
            selfInfo.key = "US";
            selfInfo.name = RegionResolver.getInstance().getCountryName(selfInfo.key);
            selfInfo.phone = RegionResolver.getInstance().getCountryCode(selfInfo.key);
        }
        if (AppPrefs.isCountryListEnabled(MyApplication.getAppContext()))
            entries.add(new CountryItem(selfInfo.name, false, true, selfInfo));
        List<CountryItem> recents = RecentCountryStore.loadRecent();
        CountryItem item;

        if (recents != null) {
            try {
                for (Iterator<CountryItem> i = recents.iterator(); i.hasNext();) {
                    item = i.next();
                    // Drops the own region from the recents so it is listed only once.
                    if (TextUtils.equals(selfInfo.key, item.country.key)) {
                        i.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (recents != null)
            entries.addAll(recents);

        List<ContactItem2> countries = CountryUtil.getCountriesAlt(MyApplication.getAppContext());
        Iterator<ContactItem2> countryIterator = countries.iterator();
        try {
            while (countryIterator.hasNext()) {
                ContactItem2 country = countryIterator.next();
                // Compares each candidate with every entry built so far, recents included, by
                // country key; header items without a country are skipped.
                for (CountryItem entry : entries) {
                    if (entry.country != null && TextUtils.equals(entry.country.key, country.key)) {
                        countryIterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinkedList<SortableCountry> existing = buildCountryList(MyApplication.getAppContext(), countries, true);

        for (SortableCountry entry : existing) {
            entries.add(entry.entry);
        }
        return entries;
    }
}
