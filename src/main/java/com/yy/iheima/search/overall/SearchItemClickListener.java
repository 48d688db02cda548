/*
 * Receives clicks, avatar clicks and long clicks on search result rows, along with the row view.
 */
package com.yy.iheima.search.overall;

import android.view.View;

public interface SearchItemClickListener<T> {
    void onItemClick(View clickView, T item);

    void onAvatarClick(View clickView, T item);

    boolean onItemLongClick2(View clickView, T item);
}
