/*
 * A vertical header row inflated from its own layout; the inflated TextView is a public field the
 * owner fills in directly.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchItemTitleView extends LinearLayout {
	public TextView titleView;

	public SearchItemTitleView(Context context) {
		super(context);
        inflate(context, 2130903296, this);
		setOrientation(VERTICAL);
		findViews();
	}

	private void findViews() {
		titleView = (TextView) findViewById(2131690663);
	}
}
