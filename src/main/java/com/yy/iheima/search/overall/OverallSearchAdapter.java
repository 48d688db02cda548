/*
 * Backs the search result list with a flat list of BaseSearchItem rows. The low three bits of
 * searchType mark a row as title, data or "more", and bits 3-5 give its category; each kind gets a
 * matching row view. The adapter is also the list's SectionIndexer: it maps between alphabet-bar
 * sections and list positions using the section titles and per-section row counts the controller
 * pushes in. Row clicks, long clicks and avatar clicks go to one SearchItemClickListener. An
 * optional multi-select mode shows check boxes for contact rows, backed by an internal selection
 * list.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.yy.iheima.MyApplication;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.widget.listview.LazyScrollCallback;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OverallSearchAdapter extends BaseAdapter implements SectionIndexer, LazyScrollCallback {

    private Context context;
    private List<BaseSearchItem> items;
    /**
     * Last scroll state passed to setScrollState; 0 counts as normal mode.
     */
    private int mode;
    private boolean multiSelectMode;
    /**
     * Selection for multi-select mode, matched with contains and remove, so membership follows the
     * items' equals.
     */
    private List<BaseSearchItem> selectedItems;
    private SearchItemClickListener<BaseSearchItem> itemListener;

    /**
     * Parallel arrays: sectionCounts[i] is the number of rows, title row included, that belong to
     * sections[i]. Both start empty, so the indexer answers before any search.
     */
    private CharSequence[] sections = new CharSequence[0];
    protected int[] sectionCounts = new int[0];

    public OverallSearchAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<BaseSearchItem>();
        this.selectedItems = new ArrayList<BaseSearchItem>();
    }

    /**
     * Replacing the titles also resets every count to zero with a matching length, so
     * setSectionCounts has to be called afterwards.
     */
    public void setSections(CharSequence[] charSequences) {
        sections = charSequences;
        sectionCounts = new int[sections.length];
    }

    /**
     * Returns null for any position outside the array, for example -1 or sections.length.
     */
    public CharSequence getSectionTitle(int pos) {
        if (pos >= 0 && pos < sections.length) {
            return sections[pos];
        }
        return null;
    }

    @Override
    public boolean isLazyPending() {
        return false;
    }

    @Override
    public void setLazyPending(boolean pending) {

    }

    public boolean isNormalMode() {
        return mode == 0;
    }

    @Override
    public void setScrollState(int mode) {
        this.mode = mode;
        if (isNormalMode()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setVisibleRange(int start, int end) {

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEnabled(int position) {
        if (position > items.size()) {
            return super.isEnabled(position);
        } else {
            BaseSearchItem item = items.get(position);
            // title rows (kind 0) are not clickable
            return (item.searchType & 7) != 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).searchType & 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        final BaseSearchItem item = (BaseSearchItem) getItem(position);
        // low 3 bits of searchType: row kind (0 title, 1 data, 2 more)
        final int priType = item.searchType & 7;
        if (priType == 0) {
            ret = bindTitleView(convertView, item);

        } else if (priType == 1) {
            ret = bindDataView(convertView, item, position);
        } else if (priType == 2) {
            ret = bindMoreView(convertView, item);
        }
        return ret;
    }

    /**
     * Category 4 is the one the search task gives its synthetic title rows: searchType 96 has 96 &
     * 7 = 0 and (96 >> 3) & 7 = 4. For these rows the section tag is shown, with "!" turned into
     * an icon.
     */
    private View bindTitleView(View convertView, BaseSearchItem item) {
        SearchItemTitleView view = null;
        if (convertView == null) {
            view = new SearchItemTitleView(context);
        } else {
            view = (SearchItemTitleView) convertView;
        }
        // bits 3-5 of searchType: search category
        switch ((item.searchType >> 3) & 0x7) {
            case 0:
                view.titleView.setText(R.string.search_title_contact);
                break;
            case 2:
                view.titleView.setText(R.string.search_title_chat);
                break;
            case 3:
                view.titleView.setText(R.string.search_title_call_record);
                break;
            case 4:
                view.titleView.setText(withWarningIcon(item.tag, false));
                break;
            default:
                view.titleView.setText("");
        }
        return view;
    }

    /**
     * Only the exact text "!" is replaced. It becomes a one-character "-" carrying an image span,
     * and sticky chooses which of two drawables is used. Any other input comes back unchanged,
     * including null, since String.valueOf(null) yields "null".
     */
    public static CharSequence withWarningIcon(CharSequence input, boolean sticky) {
        if ("!".equals(String.valueOf(input))) {
            ImageSpan span = new ImageSpan(MyApplication.getAppContext(), sticky ? R.drawable.inedxfixblack : R.drawable.inedxfixwhite);
            SpannableString text = new SpannableString("-");
            text.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return text;
        }
        return input;
    }

    /**
     * The click listener is set on every bind, so a recycled view forwards the item it now shows.
     */
    private View bindMoreView(View convertView, BaseSearchItem item) {
        SearchItemMoreView view = null;
        if (convertView == null) {
            view = new SearchItemMoreView(context);
        } else {
            view = (SearchItemMoreView) convertView;
        }
        switch ((item.searchType >> 3) & 0x7) {
            case 0:
                view.textView.setText(R.string.search_more_contacts);
                break;
            case 2:
                view.textView.setText(R.string.search_more_chats);
                break;
            case 3:
                view.textView.setText(R.string.search_more_calls);
                break;
            default:
                view.textView.setText("");
        }
        final SearchItemMoreView clickView = view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(clickView, item);
                }
            }
        });
        return view;
    }

    /**
     * resetViews clears state left from the view's previous item before the category setter fills
     * it; a category other than 0, 2 or 3 leaves the row reset. Check state is applied only to
     * contact rows and only in multi-select mode.
     */
    private View bindDataView(View convertView, final BaseSearchItem item, int position) {
        SearchItemDataView view = null;
        if (convertView == null) {
            view = new SearchItemDataView(context, this);
        } else {
            view = (SearchItemDataView) convertView;
        }
        view.setPosition(position);
        view.resetViews();
        if (multiSelectMode) {
            view.showCheckBox();
        }
        final SearchItemDataView clickView = view;
        view.setOnAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onAvatarClick(clickView, item);
                }
            }
        });
        switch ((item.searchType >> 3) & 0x7) {
            case 0:
                view.setContactDataItem(item);
                if (multiSelectMode) {
                    view.setMultiCheck(selectedItems.contains(item));
                }
                break;
            case 2:
                view.setChatItemData(item);
                break;
            case 3:
                view.setCallItemData(item);
                break;
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(clickView, item);
                }
            }
        });

        // The listener's return value becomes the long-click result, so false lets the event
        // continue.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    return itemListener.onItemLongClick2(clickView, item);
                }
                return false;
            }
        });
        return view;
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Entries are copied into the adapter's own list, so later structural changes to itemList do
     * not show until setItems is called again.
     */
    public void setItems(List<BaseSearchItem> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            clearItems();
            return;
        }
        this.items.clear();
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    public void setItemListener(SearchItemClickListener<BaseSearchItem> itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Adds the item if absent, removes it if present, then refreshes the rows so the check boxes
     * update.
     */
    public void toggleSelection(BaseSearchItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0) {
            return 0;
        }

        if (section >= sections.length) {
            return getCount();
        }
        int position = 0;
        for (int i = 0; i < section; i++) {
            position += sectionCounts[i];
        }
        return position + 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position >= getCount()) {
            return sections.length - 1;
        }

        int end = 0;
        for (int i = 0; i < sectionCounts.length; i++) {
            end += sectionCounts[i];
            if (position < end) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Each key is looked up among the current section titles. A key that is not found, or whose
     * index falls outside the count array, is ignored, and sections missing from the map keep
     * their zero.
     */
    public void setSectionCounts(Map<CharSequence, Integer> counts) {
        for (Map.Entry<CharSequence, Integer> entry : counts.entrySet()) {
            CharSequence section = entry.getKey();
            int count = entry.getValue();
            int index = StringUtil.indexOf(sections, section);
            if (index >= 0 && index < sectionCounts.length) {
                sectionCounts[index] = count;
            }
        }
    }

    /**
     * Does not refresh the rows; the change appears on the next bind.
     */
    public void setMultiSelect(boolean mode) {
        this.multiSelectMode = mode;
    }

    public boolean isSelected(BaseSearchItem item) {
        return selectedItems.contains(item);
    }
}
