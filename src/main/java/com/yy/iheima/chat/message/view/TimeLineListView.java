/*
 * A ListView subclass with no behaviour of its own: every constructor chains to the platform one
 * and onLayout only delegates to super.
 */
package com.yy.iheima.chat.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TimeLineListView extends ListView {

    /**
     * Constructors chain to the three-argument form with a null attribute set and zero default
     * style.
     */
    public TimeLineListView(Context context) {
        this(context, null);
    }

    public TimeLineListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
