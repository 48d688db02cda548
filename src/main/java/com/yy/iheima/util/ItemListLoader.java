/*
 * Loads CountryUtil's country entries once, at creation, and afterwards only hands out that list.
 */
package com.yy.iheima.util;

import android.content.Context;

import java.util.List;

public class ItemListLoader{
    private List<ContactItem2> items;

    private boolean ready = true;

    private Context context;


    public static ItemListLoader create(Context c) {
        ItemListLoader loader = new ItemListLoader();
        loader.context = c;
        // context must be set first because loadItems reads it. If getCountries throws, the trace
        // is printed and items stays null, so getItems can return null.
        loader.loadItems();
        return loader;
    }

    private ItemListLoader() {
    }

    public List<ContactItem2> getItems() {
        return items;
    }

    private void loadItems() {
        try {
            items = CountryUtil.getCountries(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
