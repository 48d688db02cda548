package com.yy.iheima.widget;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Watches a contact list's scrolling and tells the screen when the list has left its first page
 * (onLeftFirstPage: show the count footer and back-to-top button) and when it is back on the first
 * page (onBackOnFirstPage: hide them). The screen forwards its scroll events here.
 */
public class ListScrollHelper {

    public interface ScrollCallback {
        void onLeftFirstPage();

        void onBackOnFirstPage();
    }

    private ListView listView;
    private ScrollCallback callback;
    private Boolean pastFirstPage;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void attachTo(ListView listView) {
        setListView(listView);
    }

    public void setScrollCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ScrollCallback callback) {
        setScrollCallback(callback);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView != null && view == listView) {
            update(listView.getFirstVisiblePosition(), listView.getChildCount());
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView == null || view == listView) {
            update(firstVisibleItem, visibleItemCount);
        }
    }

    private void update(int first, int visible) {
        boolean past = visible > 0 && first >= visible;
        if (callback == null || (pastFirstPage != null && pastFirstPage == past)) {
            return;
        }
        pastFirstPage = past;
        if (past) {
            callback.onLeftFirstPage();
        } else {
            callback.onBackOnFirstPage();
        }
    }
}
