/*
 * Abstract LazyCursorAdatper subclass built with (null, null, false) that also implements
 * SlidableItemView.OnActionListener.
 */
package com.yy.iheima.widget.listview;

public abstract class SlideMenuLazyCursorAdapter extends LazyCursorAdatper implements SlidableItemView.OnActionListener {

    protected SlideMenuLazyCursorAdapter() {
        super(null, null, false);
    }
}
