package com.yy.iheima.widget.viewpager;

/**
 * A pager adapter whose pages each have an icon for the tab strip.
 */
public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
