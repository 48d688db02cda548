/*
 * Builds a reusable top bar by inflating a shared layout into itself, caching its container, main
 * bar and spacer, then calling the subclass's setupContent to fill the container. A search bar
 * sits in a view stub and is inflated only the first time it is made visible or invisible. Because
 * setupContent runs inside this constructor, it runs before the subclass's own constructor body
 * and field initializers. While attached to a window, the bar is registered with BaseActivity as a
 * foreground listener, and it is removed again on detach.
 */
package com.yy.iheima.widget.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.SearchBarView;

import net.call2me.R;

public abstract class AbsTopBar extends RelativeLayout implements View.OnClickListener, BaseActivity.ForegroundListener {

    private SearchBarView searchBarView;
    protected LinearLayout container;
    protected Context context;
    private Space spacer;
    protected RelativeLayout mainBar;

    public AbsTopBar(Context context) {
        this(context, null);
        this.context = context;
    }

    public AbsTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public AbsTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before initViews so that setupContent implementations can already use the
        // context.
        this.context = context;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
            array.recycle();
        }
        initViews();
    }

    protected void initViews() {
        // Clears any previous children so a repeated initViews does not stack a second copy of the
        // layout.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a parent and attachToRoot true, inflate returns this bar itself, so the lookups
        // below search the whole bar.
        View v = inflater.inflate(R.layout.layout_top_bar, this, true);
        if (v != null) {
            container = (LinearLayout)v.findViewById(R.id.container_layout);
            mainBar = (RelativeLayout) v.findViewById(R.id.top_bar_menu_layout);
            spacer = (Space)v.findViewById(R.id.top_bar_spacer);
        }

        setupContent();
    }

    public abstract void setupContent();

    /**
     * Returns 0 until the main bar has gone through a measure pass.
     */
    public int getMainBarHeight(){
        return mainBar.getMeasuredHeight();
    }

    public void hideSpacer() {
        if (spacer != null) {
            spacer.setVisibility(View.GONE);
        }
    }

    /**
     * Only VISIBLE or INVISIBLE force inflation, so hiding with GONE before the first show leaves
     * the stub uninflated and does nothing.
     */
    public void setSearcBoxVisibility(int visibility) {
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            inflateSearchBar();
        }
        if (searchBarView != null) {
            searchBarView.setVisibility(visibility);
        }
    }

    public SearchBarView getSearchBarView() {
        return this.searchBarView;
    }

    /**
     * A ViewStub leaves the hierarchy once inflated, so a second lookup would return null; the
     * null check on searchBarView keeps this to one inflation, and getSearchBarView returns null
     * until then.
     */
    private void inflateSearchBar() {
        if (searchBarView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.search_bar_viewstub);
            if (stub != null) {
                stub.inflate();
                searchBarView = (SearchBarView) findViewById(R.id.top_bar_search_box);
            }
        }
    }

    @Override
    public void onForegroundChanged(boolean foreground) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaseActivity.addForegroundListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseActivity.removeForegroundListener(this);
    }
}
