/*
 * Keeps a short, most-recent-first list of chosen countries in app preferences under one key.
 * saveRecent always records the chosen region as the last selection. Unless the item is the
 * device's own region, it then moves the item to the front of the stored list and trims the list.
 * loadRecent reads the list back and refreshes each entry's display name from RegionResolver.
 */
package com.yy.iheima.login;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cmcm.country.RegionResolver;
import com.google.gson.reflect.TypeToken;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecentCountryStore {

    static public void saveRecent(CountryItem item) {
        if (item == null || item.country == null) {
            return;
        }
        // This runs before the own-region check, so the last selected region is stored even when
        // the item is left out of the list.
        AppPrefs.setLastSelectCountryRegion(MyApplication.getAppContext(), item.country.key);
        List<CountryItem> recents = loadRecent();
        if (recents == null) {
            recents = new ArrayList<>();
        }
        // check item that is same with current country already.
        if (item == null || isCurrentCountry(item)) {
            return;
        }
        removeExisting(recents, item);
        item.isCurrent = true;
        recents.add(0, item);
        // Keeps at most three entries: three stored plus the new one makes four, and the oldest
        // (last) is dropped.
        if (recents.size() >= 4) {
            recents.remove(recents.size() - 1);
        }
        AppPrefs.saveList(MyApplication.getAppContext(), "current_select_country_list_key", recents);
    }

    private static boolean isCurrentCountry(CountryItem item) {
        if (item != null) {
            String selfRegion = RegionResolver.getInstance().getSelfLocation();
            if (TextUtils.equals(item.country.key, selfRegion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry with the same key, so each country appears at most once after the new
     * item is put in front. An exception, such as from an entry without a country, stops the scan
     * and is only printed.
     */
    private static void removeExisting(List<CountryItem> recents, CountryItem item) {
        if (recents == null || item == null) {
            return;
        }

        try {
            Iterator<CountryItem> iter = recents.iterator();
            while (iter.hasNext()) {
                CountryItem entry = iter.next();
                if (entry.country.key.equals(item.country.key)) {
                    iter.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    static public List<CountryItem> loadRecent() {
        // Null when nothing is stored. Names are looked up again on each load; a failure partway
        // leaves the remaining labels as stored, but the list is still returned.
        List<CountryItem> countryItems = AppPrefs.loadList(MyApplication.getAppContext(), "current_select_country_list_key", new TypeToken<List<CountryItem>>(){}.getType());
        try {
            if (countryItems != null) {
                for (CountryItem item : countryItems) {
                    item.label = RegionResolver.getInstance().getCountryName(item.country.key);
                    item.country.name = item.label;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryItems;
    }
}
