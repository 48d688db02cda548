/*
 * Binds rows of the search cursor supplied by ContactAndFriendSearchActivity into
 * SearchItemDataView rows. Each row becomes a ContactAndFriendSearchItem carrying the current
 * keyword, and its taps and long presses are routed to the registered listener. Rebinding
 * triggered by scroll changes and loaded photos happens only while the list is idle.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.yy.iheima.contacts.phonebook.ContactPhotoCache;
import com.yy.iheima.widget.listview.LazyCursorAdatper;

public class ContactAndFriendSearchAdapter extends LazyCursorAdatper implements
        ContactPhotoCache.PhotoListener {

    private SearchItemClickListener<ContactAndFriendSearchItem> itemListener;

    private String                    keyword;

    public ContactAndFriendSearchAdapter(Context context) {
        super(context, null, false);
        mContext = context;
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // A new item per bind, captured by the listeners, so a recycled view always reports the
        // row it was last bound to.
        final ContactAndFriendSearchItem item = new ContactAndFriendSearchItem(cursor);
        item.searchKey = keyword;

        SearchItemDataView cdView = (SearchItemDataView) view;
        cdView.setPosition(cursor.getPosition());
        cdView.resetViews();
        cdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, item);
                }
            }
        });
        cdView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long press is not consumed.
                if (itemListener != null) {
                    return itemListener.onItemLongClick2(v, item);
                }

                return false;
            }
        });
        cdView.setContactDataItem(item);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new SearchItemDataView(context, this);
    }

    @Override
    public void setScrollState(int scrollState) {
        super.setScrollState(scrollState);
        // Once scrolling settles, all visible rows are rebound with current data.
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable drawable) {
        // Photos that arrive mid-scroll trigger no rebind; the idle refresh in setScrollState
        // picks them up.
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Read by bindView for every row; the activity sets it before handing over a new cursor.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemListener(SearchItemClickListener<ContactAndFriendSearchItem> l) {
        this.itemListener = l;
    }
}
