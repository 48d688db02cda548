/*
 * Hosts a search screen. onCreate binds the search box, clear button, result list and back button,
 * lets the subclass set up its views, then applies the intent extras and registers a receiver for
 * hint and close broadcasts. Every edit of the box reaches afterTextChanged, which toggles the
 * clear button and passes the text to onSearchTextChanged, so clearing or prefilling the box also
 * starts a search. The receiver is registered at the end of onCreate and unregistered in
 * onDestroy, so the two must stay paired.
 */
package com.yy.iheima.search.overall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.R;
import com.yy.iheima.widget.SearchBarView;

/**
 * Base for search screens. It wires the search box, clear button, result list and hint broadcasts.
 * Subclasses run the actual search in onSearchTextChanged.
 */
abstract public class SearchBaseActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AbsListView.OnScrollListener, SearchBarView.OnSearchBoxTextChangeListener {

    protected TextView emptyView;
    protected ListView resultList;
    protected ImageView clearButton;
    protected EditText searchInput;
    /**
     * Set from the search_enter extra; it opens the keyboard on start and turns off the exit
     * animation in finish.
     */
    private boolean searchEnterMode;
    private FrameLayout contentLayout;
    /**
     * Read from the choose_item extra only after the initial text is set, so a search triggered by
     * search_text runs while this is still false.
     */
    protected boolean chooseItem;
    protected String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903401);
        Log.i("ActivityName", getClass().getName());

        resultList = (ListView) findViewById(R.id.search_result);

        searchInput = (EditText) findViewById(R.id.search_to_input);
        clearButton = (ImageView) findViewById(R.id.search_to_clear);
        clearButton.setOnClickListener(this);

        searchInput.addTextChangedListener(this);
        contentLayout = (FrameLayout) findViewById(R.id.search_result_content_layout);
        emptyView = (TextView) findViewById(R.id.empty_view);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before the intent extras are applied. Setting the initial text below already
        // triggers a search, so subclass state must be ready by the end of initViews.
        initViews();

        // hide input panel when search result is being touched
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(searchInput);
                return false;
            }
        });

        resultList.setOnScrollListener(this);

        // Returns true, which consumes every touch on the content area, whereas the list listener
        // above returns false so the list still scrolls and handles clicks.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(searchInput);
                return true;
            }
        });
        String hint = getIntent().getStringExtra("hint");
        searchEnterMode = getIntent().getBooleanExtra("search_enter", false);
        searchText = getIntent().getStringExtra("search_text");
        if (!TextUtils.isEmpty(searchText)) {
            searchInput.setText(searchText);
        }
        chooseItem = getIntent().getBooleanExtra("choose_item", false);
        if (searchEnterMode) {
        	searchInput.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // showSoftInput is called only when the box already has a window token; when it has
            // none, only the SOFT_INPUT_STATE_VISIBLE mode set above asks for the keyboard.
            if (imm != null && searchInput != null
            		&& null != searchInput.getWindowToken()) {
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        setSearchHint(hint);
        registerReceiver(hintReceiver, new IntentFilter("com.yy.iheima.search.overall.BroadcastReceiver"));
    }

    /**
     * A null or empty hint falls back to the default string resource.
     */
    private void setSearchHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            searchInput.setHint(getString(2131231798));
        } else {
            searchInput.setHint(hint);
        }
    }

    @Override
    public void finish () {
        super.finish();
        hideKeyboard(searchInput);
        // Passing 0, 0 turns off the exit transition animation.
        if (searchEnterMode) {
        	 this.overridePendingTransition(0, 0);
        }
       
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(hintReceiver);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = "";
        if (s != null) {
            text = s.toString();
        }

        // A box holding only one space is emptied instead of searched. The setText call re-enters
        // afterTextChanged with "", which hides the clear button and searches the empty text, so
        // this call returns early.
        if (" ".equals(text)) {
            searchInput.setText("");
            return;
        }
        // text is never null here, since it starts as "".
        if (text != null && text.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        onSearchTextChanged(text);
    }

    abstract protected void initViews();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting "" goes through afterTextChanged, which hides the clear button and runs
            // onSearchTextChanged with an empty string.
            case R.id.search_to_clear:
                searchInput.setText("");
            default:
        }
    }

    private BroadcastReceiver hintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Type 1 replaces the hint, and an empty hint restores the default. Type 2 closes the
            // screen only when the finish extra is true. Any other type, including a missing one
            // that reads as 0, is ignored.
            final String action = intent.getAction();
            if ("com.yy.iheima.search.overall.BroadcastReceiver".equals(action)) {
                int type = intent.getIntExtra("type", 0);
                if (type == 1) {
                    String hint = intent.getStringExtra("hint");
                    setSearchHint(hint);
                } else if (type == 2) {
                    boolean finish = intent.getBooleanExtra("finish", false);
                    if (finish) {
                        SearchBaseActivity.this.finish();
                    }
                }
            }
        }
    };
}
