/*
 * ListView that is its own scroll listener and feeds scroll data to its adapter, which must
 * implement LazyScrollCallback. onScroll records the first visible index and the visible count.
 * onScrollStateChanged uses them to report the visible range on idle, clears the pending flag on
 * touch scroll and passes on the state. Both events are then forwarded to the listener given to
 * setLazyScrollListener. scrollCallback is set only in setAdapter, so an adapter is needed before
 * any scroll state change.
 */
package com.yy.iheima.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LazyListView extends ListView implements AbsListView.OnScrollListener {

    public int firstVisibleItem;
    public int visibleItemCount;

    public LazyScrollCallback scrollCallback;
    private OnScrollListener scrollListener;

    public LazyListView(Context context) {
        super(context);
        // Calling setOnScrollListener later would replace this view and stop the callback updates.
        setOnScrollListener(this);
    }

    public LazyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public LazyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView scrollView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(scrollView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // The end is exclusive. For example, first 5 with count 8 gives the range 5..13.
            scrollCallback.setVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);
        }
        // Only the start of a touch scroll clears the flag; fling and idle states leave it as it
        // is.
        if (scrollCallback.isLazyPending() && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            scrollCallback.setLazyPending(false);
        }
        scrollCallback.setScrollState(scrollState);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter also fails the instanceof check and throws.
        if (!(adapter instanceof LazyScrollCallback)) {
            throw new IllegalArgumentException("The adapter must be LazyAdapter");
        }
        scrollCallback = (LazyScrollCallback) adapter;
        scrollCallback.setLazyPending(true);
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // An IndexOutOfBoundsException while drawing children is dropped, ending that frame's
            // child drawing.
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            // ignored
        }
    }

    /**
     * use this instead of {@link ListView#setOnScrollListener(OnScrollListener)}
     */
    public void setLazyScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

}
