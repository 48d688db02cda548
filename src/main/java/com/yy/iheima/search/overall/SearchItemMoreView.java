/*
 * A centred vertical row inflated from its own layout, with the same background resource as
 * SearchItemDataView; its one TextView is a public field the owner sets directly.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchItemMoreView extends LinearLayout{
    public TextView textView;
    
    public SearchItemMoreView(Context context) {
        super(context);
        inflate(context, 2130903297, this);
        setOrientation(VERTICAL);
        findViews();
        setBackgroundResource(2130837979);
        setGravity(Gravity.CENTER);
    }

    private void findViews() {
        textView = (TextView) findViewById(2131690664);
    }
}
