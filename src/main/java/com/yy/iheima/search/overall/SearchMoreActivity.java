/*
 * An activity on SearchBaseActivity that handles search-row callbacks by casting each entry to
 * BaseSearchItem and passing it to a hook: item clicks go to onMoreItemAction, avatar clicks to
 * onMoreItemClick, long clicks to onMoreItemLongClick, whose result is returned. The hooks and the
 * view, text and scroll overrides have empty bodies here, and the long-click hook returns false.
 */
package com.yy.iheima.search.overall;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

public class SearchMoreActivity extends SearchBaseActivity implements
        SearchItemClickListener {
    /**
     * An entry that is not a BaseSearchItem makes the cast throw ClassCastException.
     */
    @Override
    public void onItemClick(View v, Object entry) {
        onMoreItemAction(v, (BaseSearchItem) entry);
    }

    @Override
    public void onAvatarClick(View v, Object entry) {
        onMoreItemClick(v, (BaseSearchItem) entry);
    }

    @Override
    public boolean onItemLongClick2(View v, Object entry) {
        return onMoreItemLongClick(v, (BaseSearchItem) entry);
    }

    @Override
    protected void initViews() {

    }

    public void setSearchHint(String hint) {

    }

    @Override
    public void onSearchTextChanged(String text) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    public void onMoreItemAction(View v, BaseSearchItem entry) {
    }

    public void onMoreItemClick(View v, BaseSearchItem entry) {
    }

    public boolean onMoreItemLongClick(View v, BaseSearchItem entry) {
        return false;
    }

}
