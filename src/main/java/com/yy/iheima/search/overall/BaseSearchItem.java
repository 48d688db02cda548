/*
 * Holds one search row: key, packed type code, tag and an enable flag that starts true.
 */
package com.yy.iheima.search.overall;

public class BaseSearchItem {
    public static final String TAG = "BaseSearchItem";
    public String searchKey;
    public int searchType;
    public String tag;
    public boolean enable = true;
}
