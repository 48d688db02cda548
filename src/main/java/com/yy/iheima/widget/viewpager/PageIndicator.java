package com.yy.iheima.widget.viewpager;

import android.support.v4.view.ViewPager;

/**
 * A strip that follows a ViewPager: it is told about page changes and can select a page.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
