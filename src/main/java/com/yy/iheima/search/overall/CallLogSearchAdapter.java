/*
 * Binds call-record search rows from a cursor into SearchItemDataView instances and forwards their
 * taps and long taps to an optional listener. Each bind builds a CallRecordSearchItem from the
 * current row and tags it with searchKey, so setSearchKey should be called before rows are bound.
 * A switch to idle scrolling triggers a full refresh, and so does a successful user-info fetch,
 * but only while the list is idle.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoFetcher;
import com.yy.iheima.widget.listview.LazyCursorAdatper;

import java.util.HashMap;

public class CallLogSearchAdapter extends LazyCursorAdatper implements
        UserInfoFetcher.UserInfoCallback {

    private String searchKey;
    private SearchItemClickListener<CallRecordSearchItem> clickListener;

    public CallLogSearchAdapter(Context context) {
        // Starts with no cursor; rows appear once a cursor is supplied through the base class.
        super(context, null, false);
    }

    @Override
    public void setScrollState(int scrollState) {
        super.setScrollState(scrollState);
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    public void setItemListener(
            SearchItemClickListener<CallRecordSearchItem> listener) {
        this.clickListener = listener;
    }

    @Override
    public void setVisibleRange(final int start, final int count) {
        super.setVisibleRange(start, count);
    }

    @Override
    public void onFetchSuccess(final HashMap<Integer, ContactInfoStruct> map) {
        // The fetched map is not read here; the refresh only redraws rows and is skipped while the
        // list is scrolling.
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new SearchItemDataView(context, this);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        SearchItemDataView dataView = (SearchItemDataView) view;
        // The row position is recorded and old content reset first because views are reused across
        // rows.
        dataView.setPosition(cursor.getPosition());
        dataView.resetViews();
        final CallRecordSearchItem item = new CallRecordSearchItem(cursor);
        item.searchKey = searchKey;
        dataView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, item);
                }

            }
        });
        dataView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Without a listener, a long click returns false and is not consumed.
                if (clickListener != null) {
                    return clickListener.onItemLongClick2(v, item);
                }
                return false;
            }
        });
        dataView.setCallItemData(item);

    }
    
}
