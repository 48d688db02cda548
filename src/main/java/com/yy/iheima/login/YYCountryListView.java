/*
 * Compound view that inflates yy_country_list into itself, giving a single-choice ListView with an
 * AlphabetBar index over it. All three constructors run initView, so both children exist before
 * any setter or getter is called. setAdapter attaches the adapter and then links the bar to the
 * list. The getters expose both children to callers.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.R;

/**
 * UI界面的国家列表
 *
 */
public class YYCountryListView extends RelativeLayout {
    private ListView listView;
    private AlphabetBar alphabetBar;

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.yy_country_list, this, true);
        listView = (ListView) rootView.findViewById(R.id.yy_list);
        // Single choice lets the list mark one selected row at a time.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        alphabetBar = (AlphabetBar) rootView.findViewById(R.id.yy_sider_bar);
        // Raises the bar above its sibling views so the list does not draw over it.
        alphabetBar.bringToFront();
    }

    public YYCountryListView(Context context) {
        super(context);
        initView(context);
    }

    public YYCountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YYCountryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 设置字母索引是否显示
     * 
     * @param visibility
     */
    public void setAlphabetVisibility(int visibility) {
        // Takes the View visibility constants, such as View.GONE to hide the index.
        alphabetBar.setVisibility(visibility);
    }

    /**
     * 设置适配器
     * 
     * @param adapter
     */
    public void setAdapter(CountryCodeAdapter adapter) {
        // The bar is linked to the list each time an adapter is set, after the adapter is in
        // place.
        listView.setAdapter(adapter);
        alphabetBar.setListView(listView);
    }

    /**
     * 返回内置list view
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * 返回内置字母索引
     */
    public AlphabetBar getAlphabetBar() {
        return alphabetBar;
    }

}
