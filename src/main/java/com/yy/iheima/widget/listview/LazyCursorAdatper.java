package com.yy.iheima.widget.listview;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.widget.AbsListView;

/**
 * A CursorAdapter that knows the list's scroll state and visible range, so rows can skip heavy
 * work (avatar and name fetches) during a fling and refresh once the list is idle.
 */
public abstract class LazyCursorAdatper extends CursorAdapter implements LazyScrollCallback {

    private boolean lazyPending;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private int visibleFirst;
    private int visibleLast;

    public LazyCursorAdatper(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    public boolean isIdle() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public void setScrollState(int state) {
        this.scrollState = state;
    }

    @Override
    public boolean isLazyPending() {
        return lazyPending;
    }

    @Override
    public void setVisibleRange(int first, int last) {
        this.visibleFirst = first;
        this.visibleLast = last;
    }

    @Override
    public void setLazyPending(boolean lazy) {
        this.lazyPending = lazy;
    }
}
