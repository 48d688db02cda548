/*
 * A fixed list item that only inflates the low-balance layout into itself; it exposes no data and
 * no listeners.
 */
package com.cmcm.biz.callreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.yy.iheima.R;

public class CallResultBalanceNotEnoughItem extends LinearLayout {
    public CallResultBalanceNotEnoughItem(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflater attaches the layout with this view as root, so its children become this
        // item's children.
        inflater.inflate(R.layout.call_result_balance_not_enough_item, this);
    }
}
