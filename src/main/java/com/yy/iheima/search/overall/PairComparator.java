/*
 * Orders objects by a pair of string keys that subclasses supply in getSortKeys. A null pair or
 * two empty keys compare equal, and an empty key sorts before a non-empty one. Otherwise plain
 * String.compareTo applies, so the order follows UTF-16 code units rather than locale rules.
 */
package com.yy.iheima.search.overall;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Comparator;

public abstract class PairComparator<T> implements Cloneable, Comparator<T> {

    @Override
    public int compare(T left, T right) {
        Pair<String, String> pair = getSortKeys(left, right);
        if(pair == null){
            return 0;
        }
        if(TextUtils.isEmpty(pair.first) && TextUtils.isEmpty(pair.second)){
            return 0;
        }
        if(TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)){
            return -1;
        }
        if(!TextUtils.isEmpty(pair.first) && TextUtils.isEmpty(pair.second)){
            return 1;
        }
        if(pair.first.equals(pair.second)){
            return 0;
        }
        return pair.first.compareTo(pair.second);
    }

    public abstract Pair<String, String> getSortKeys(T left, T right);
}
