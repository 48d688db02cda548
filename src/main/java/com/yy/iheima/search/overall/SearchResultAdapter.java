/*
 * Feeds a list view with search rows, each drawn as a title, data or "more" view according to bit
 * fields packed in the item's searchType. The low three bits pick the row kind and view type, and
 * the next three bits pick the category, which chooses the title text, the "more" text or the data
 * setter that fills the row. Recycled views are rebound on every getView call, with fresh click
 * listeners that capture the current item and forward it to the one SearchItemClickListener.
 * Scroll state arrives through LazyScrollCallback, and the list is redrawn whenever scrolling
 * returns to idle.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.cmcm.phone.R;
import com.yy.iheima.widget.listview.LazyScrollCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter implements LazyScrollCallback{
    private Context context;
    /**
     * Last scroll state from setScrollState; it starts at 0, the same value as SCROLL_STATE_IDLE,
     * so a new adapter counts as idle.
     */
    private int mode;
    private SearchItemClickListener<BaseSearchItem> listener;
    /**
     * Adapter-owned list; setItems copies into it rather than keeping the caller's list.
     */
    private List<BaseSearchItem> items = new ArrayList<BaseSearchItem>();

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list clears the adapter; otherwise the contents are replaced in one go and
     * the list is redrawn once.
     */
    public void setItems(List<BaseSearchItem> items) {
        if (null != items && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            clear();
        }
    }

    public void setItemListener(SearchItemClickListener<BaseSearchItem> listener) {
        this.listener = listener;
    }

    /**
     * The lazy-loading hooks do nothing here: nothing is ever pending and visible ranges are
     * ignored.
     */
    @Override
    public boolean isLazyPending() {
        return false;
    }

    @Override
    public void setVisibleRange(int first, int count) {
        
    }

    @Override
    public void setLazyPending(boolean pending) {
    }

    public boolean isDefaultMode() {
        return mode == OnScrollListener.SCROLL_STATE_IDLE;
    }

    /**
     * Redraws only on the switch to idle, so rows are refreshed once scrolling stops rather than
     * on every scroll-state change.
     */
    @Override
    public void setScrollState(int mode) {
        this.mode = mode;
        if (isDefaultMode())
            notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Kind 0 (title) rows are not clickable; kinds 1 and 2, and any other non-zero low bits, are
     * enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return (items.get(position).searchType & 0x7) != 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Matches the three row kinds getView binds, so each kind recycles views only of its own
     * class.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).searchType & 0x7;
    }

    /**
     * Example: searchType 0x11 (binary 10001) gives kind 1 and category 2, a data row filled by
     * setChatItemData; 0x18 gives kind 0 and category 3, a title row with the calls title. Low-bit
     * values other than 0, 1 and 2 return convertView unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseSearchItem item = items.get(position);
        int itemType = item.searchType & 0x7;
        if (itemType == 0) {
            convertView = bindTitleView(convertView, item);
        } else if (itemType == 1) {
            convertView = bindDataView(convertView, item, position);
        } else if (itemType == 2) {
            convertView = bindMoreView(convertView, item);
        }
        return convertView;
    }

    private View bindTitleView(View view, final BaseSearchItem item) {
        SearchItemTitleView titleView = null;
        // A non-null convertView comes from a row of the same view type, which is why the cast
        // matches the kind.
        if (view == null) {
            titleView = new SearchItemTitleView(context);
        } else {
            titleView = (SearchItemTitleView) view;
        }
        // Categories 0, 2 and 3 have titles; any other category gets an empty title so a recycled
        // view does not keep its previous text.
        switch ((item.searchType >> 3) & 0x7) {
        case 0:
            titleView.titleView.setText(R.string.search_item_title_contacts);
            break;
        case 2:
            titleView.titleView.setText(R.string.search_item_title_facebook);
            break;
        case 3:
            titleView.titleView.setText(R.string.search_item_title_calls);
            break;
        default:
            titleView.titleView.setText("");
        }
        return titleView;
    }

    private View bindMoreView(View view, final BaseSearchItem item) {
        SearchItemMoreView moreView = null;
        if (view == null) {
            moreView = new SearchItemMoreView(context);
        } else {
            moreView = (SearchItemMoreView) view;
        }
        switch ((item.searchType >> 3) & 0x7) {
        case 0:
            moreView.textView.setText(R.string.search_more_contacts);
            break;
        case 2:
            moreView.textView.setText(R.string.search_more_facebook);
            break;
        case 3:
            moreView.textView.setText(R.string.search_more_calls);
            break;
        default:
            moreView.textView.setText("");
        }
        final SearchItemMoreView finalView = moreView;
        // The listener is replaced on every bind so a recycled view reports the item it shows now,
        // not the one it was created for.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(finalView, item);
                }
            }
        });
        return moreView;
    }

    private View bindDataView(View view, final BaseSearchItem item, int position) {
        SearchItemDataView dataView = null;
        if (view == null) {
            dataView = new SearchItemDataView(context, this);
        } else {
            dataView = (SearchItemDataView) view;
        }
        // Position and resetViews come before the data setter so a recycled row starts blank; a
        // category with no case is left in that reset state.
        dataView.setPosition(position);
        dataView.resetViews();
        final SearchItemDataView finalView = dataView;
        dataView.setOnAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(finalView, item);
                }
            }
        });
        switch ((item.searchType >> 3) & 0x7) {
        case 0:
            dataView.setContactDataItem(item);
            break;
        case 2:
            dataView.setChatItemData(item);
            break;
        case 3:
            dataView.setCallItemData(item);
            break;
        default:
        }

        // set click listener
        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(finalView, item);
                }
            }
        });
        
        // Returns the listener's answer, so the listener decides whether the long press is
        // consumed; with no listener the event is left unconsumed.
        dataView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    return listener.onItemLongClick2(finalView, item);
                }
                return false;
            }
        });
        return dataView;
    }
}
