package com.yy.iheima.widget.listview;

/**
 * When to notify data change or set new adapter
 * {@link android.widget.BaseAdapter}.
 */
public interface LazyScrollCallback {

    /**
     * set the scroll state one is SCROLL_STATE_IDLE, SCROLL_STATE_FLING or SCROLL_STATE_TOUCH_SCROLL
     *
     * @param state The current state
     */
    void setScrollState(int state);

    /**
     * Checking if any new data arrived during the fling
     *
     * @return True if the data is changed.
     */
    boolean isLazyPending();
    /**
     * record the first visible item position and last visible item position
     */
    void setVisibleRange(int first, int last);

    /**
     * set the lazy flag
     * @param lazy the lazy flag, is true because the Data is changed,of course,is false is no need
     */
    void setLazyPending(boolean lazy);

}
