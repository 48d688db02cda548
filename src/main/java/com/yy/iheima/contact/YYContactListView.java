/*
 * A composite view that inflates a layout holding a search bar, a contact ListView, an alphabet
 * index bar and an empty-state layout, and ties them together. Search box text is stored as the
 * filter and passed to the listener 300 ms after the last change. The index bar is shown only when
 * the filter is empty, the adapter has rows and the list is visible. Touches on the list or the
 * index bar hide the keyboard, and the filter is saved with the superclass state inside a Bundle.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.SearchBarView;
import com.yy.yymeet.R;

public class YYContactListView extends RelativeLayout implements View.OnClickListener,
        View.OnTouchListener, SearchBarView.OnSearchBoxTextChangeListener {

    public static enum DataType {
        TYPE_SECTION, TYPE_FRIEND, TYPE_FRIEND_REQUEST, TYPE_UNBIND_PHONE, TYPE_INVITE_FRIEND
    }

    private BaseAdapter adapter;
    private ListView listView;
    private View footView;
    private LinearLayout emptyLayout;
    private View emptyView;
    private TextView emptyTextView;


    private AlphabetBar alphabetBar;
    private View alphabetBarBackground;

    private SearchTextChangeListener searchTextChangeListener;
    private String searchFilter = "";
    private SearchBarView searchBar;

    /**
     * Every constructor ends in initViews, so the view fields are set once construction returns.
     */
    public YYContactListView(Context context) {
        super(context);
        initViews(context);

    }

    public YYContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YYContactListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    /**
     * Only hides the keyboard, and the filter text and the list stay as they are.
     */
    public void clearSearch(){
        if(searchBar != null){
            searchBar.hideKeyboard();
        }
    }

    public void setShouldJump(int shouldJump) {
        alphabetBar.setShouldJump(shouldJump);
    }

    /**
     * get the searchFilter which is set
     */
    public String getSearchFilter() {
        return searchFilter;
    }

    public ListView getListView(){
        return listView;
    }

    public AlphabetBar getAlphabetBar(){
        return alphabetBar;
    }

    @Override
    public void onClick(View v) {
        if (v == listView || v == alphabetBar) {
            clearSearch();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch still reaches the list's scrolling or the index bar's own
        // handling after the keyboard is hidden.
        if (v == listView || v == alphabetBar) {
            clearSearch();
        }
        return false;
    }

    public View getmFootView() {
        return footView;
    }

    /**
     * The footer is removed before the adapter is set, and the index bar is then attached to the
     * list so it indexes the new adapter. setAdapterWithOutIndexBar skips both of these steps.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        removeFootView();
        listView.setAdapter(adapter);
        alphabetBar.setListView(listView);
    }

    public void setSearchBoxText(String text){
        searchBar.setSearchText(text);
    }

    public void setSearchBoxHint(String hintText){
        searchBar.setSearchBoxHint(hintText);
    }

    public void setAdapterWithOutIndexBar(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * Links the empty layout to the list, so the ListView shows that layout in place of rows when
     * the adapter has none.
     */
    public void setEmptyView(String emptyText) {
        listView.setEmptyView(emptyLayout);
        emptyTextView.setText(emptyText);
    }

    public void setOnsearchTextChangeListener(SearchTextChangeListener searchChangeListener) {
        this.searchTextChangeListener = searchChangeListener;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden bar takes no layout space, and disabling it
     * stops it reacting to input.
     */
    public void setAlphabetBarEnabled(boolean enable) {
        if(enable){
            alphabetBar.setVisibility(View.VISIBLE);
            alphabetBar.setEnabled(true);
        }else{
            alphabetBar.setVisibility(View.GONE);
            alphabetBar.setEnabled(false);
        }
    }


    public void setSearchBarVisibility(int visibility){
        if(null != searchBar){
            searchBar.setVisibility(visibility);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // onSaveInstanceState here always returns a Bundle, so any other state goes to the
        // superclass unchanged.
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        // The keys must match those written in onSaveInstanceState. The superclass state is
        // unwrapped from the bundle before it is passed on.
        searchFilter = bundle.getString("mFilterStr");
        searchBar.setSearchText(searchFilter);
        super.onRestoreInstanceState(bundle.getParcelable("instancestate"));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instancestate", super.onSaveInstanceState());
        bundle.putString("mFilterStr", searchFilter);
        return bundle;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_yy_contact_list, this, true);
        listView = (ListView) view.findViewById(R.id.contact_listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnTouchListener(this); // work with Clear Search Filter
        alphabetBar = (AlphabetBar) view.findViewById(R.id.final_friend_list_index_bar);

        alphabetBarBackground = view.findViewById(R.id.final_friend_list_index_bar_container);

        alphabetBar.setOnTouchListener(this); // work with Clear Search Filter
        alphabetBar.setBackGroundView(alphabetBarBackground);

        emptyLayout = (LinearLayout)view.findViewById(R.id.empty_list_layout);

        emptyTextView = (TextView)view.findViewById(R.id.empty_list_view_text);
        // Raises the index bar in the child order so it is drawn over the list.
        alphabetBar.bringToFront();
        emptyView = view.findViewById(R.id.empty_layout_img);


        searchBar = (SearchBarView)view.findViewById(R.id.title_searchbar);
        searchBar.setSearchInputEnable(true);
        searchBar.setOnSearchBoxTextChangeListener(this);

    }

    public SearchBarView getSearchBar(){
        return searchBar;
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Each change removes the pending runnable before posting it again, so a burst of
        // keystrokes reaches the listener once, 300 ms after the last key. For example, quickly
        // typing "ab" posts twice, the first post is removed, and onTextChanged receives "ab"
        // once.
        searchFilter = text;
        if (searchTextChangeListener != null) {
            removeCallbacks(searchDelayRunnable);
            postDelayed(searchDelayRunnable, 300);
        }
        // The index bar is enabled only when there is no filter, the adapter exists and has rows,
        // and the list is visible. Any other case hides and disables it.
        if(TextUtils.isEmpty(searchFilter) && adapter != null && adapter.getCount() != 0 && listView.getVisibility() == View.VISIBLE){
            setAlphabetBarEnabled(true);
        }else{
            setAlphabetBarEnabled(false);
        }
    }

    /**
     * Reads searchFilter when it runs rather than when it was posted, and checks the listener
     * again because it may have been cleared in between.
     */
    private Runnable searchDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchTextChangeListener != null) {
                searchTextChangeListener.onTextChanged(searchFilter);
            }
        }
    };

    public static interface SearchTextChangeListener {
        public void onTextChanged(String filter);
    }

    public void removeFootView() {
        if (listView != null) {
            // Any exception from removeFooterView is caught and ignored, so a failed removal does
            // not stop setAdapter.
            try {
                listView.removeFooterView(footView);
            } catch (Exception e) {
            }
        }
    }
}
