/*
 * Base adapter that keeps the scroll state and a pending-update flag for a LazyListView, which
 * pushes them in through the LazyScrollCallback methods. Data changes set the flag through
 * notifyDataSetChanged, the list clears it when a touch scroll starts, and subclasses can read it
 * with isLazyPending and isScrollIdle. It also wires the slide menu views to the item action
 * listener.
 */
package com.yy.iheima.widget.listview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * The UI adapter should avoid heavy work during the fast scroll. Override the adapter and implement methods here.
 *
 */
public abstract  class LazyAdapter extends SlidableItemAdapter implements LazyScrollCallback {

    /**
     * Set to true by markLazyPending, notifyDataSetChanged and the list's setAdapter, and set to
     * false by the list when a touch scroll begins.
     */
    private boolean lazyPending;
    private int scrollState;

    /**
     * Written only when the list becomes idle; together with visibleLast it holds
     * first..first+count as computed by the list.
     */
    private int visibleFirst = 0;

    @SuppressWarnings("unused")
    private int visibleLast = 0;

    /**
     * The visibility checks matter because a recycled item keeps its menu views, and getView hides
     * the unused ones with GONE. A hidden menu therefore never fires. The left menu reports
     * isRight=false and the right menu reports true.
     */
    @Override
    protected void bindItemActions(final SlidableItemView itemView, final AdapterView<?> parent, final int position) {
        super.bindItemActions(itemView, parent, position);
        if (itemView.getItemLeftView() != null) {
            itemView.getItemLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((itemView.getItemLeftView().getVisibility() == View.VISIBLE) && itemActionListener != null) {
                        itemActionListener.onItemMenuClick(parent, itemView.getItemLeftView(), false, position);
                    }
                }
            });
        }
        if (itemView.getItemRightView() != null) {
            itemView.getItemRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((itemView.getItemRightView().getVisibility() == View.VISIBLE) && itemActionListener != null) {
                        itemActionListener.onItemMenuClick(parent, itemView.getItemRightView(), true, position);
                    }
                }
            });
        }
    }

    @Override
    public boolean isLazyPending() {
        return lazyPending;
    }

    /**
     * The id equals the position, so ids shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isScrollIdle() {
        // scrollState starts at 0, which is SCROLL_STATE_IDLE, so this reports idle until the list
        // sends a state.
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public void notifyDataSetChanged() {
        // The flag is set before observers are notified, so any redraw triggered by super already
        // sees it as true.
        markLazyPending();
        super.notifyDataSetChanged();
    }

    // --------------------- Implement lazy scroll callback ---------------------------------

    @Override
    public void setVisibleRange(int first, int last) {
        this.visibleFirst = first;
        this.visibleLast = last;
    }

    @Override
    public void setLazyPending(boolean lazy) {
        this.lazyPending = lazy;
    }

    @Override
    public void setScrollState(int state) {
        this.scrollState = state;
    }

    /**
     * Same effect as setLazyPending(true).
     */
    public void markLazyPending() {
        lazyPending = true;
    }
}
