/*
 * A list item that inflates the get-credits layout and lets the host react to taps on it through
 * setItemClickListener.
 */
package com.cmcm.biz.callreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.yy.iheima.R;

public class CallResultGetCreditsItem extends LinearLayout {
    private LinearLayout getCreditsLayout;

    public CallResultGetCreditsItem(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.call_result_get_credits_item, this);

        getCreditsLayout = (LinearLayout) findViewById(R.id.get_credits_layout);
    }

    /**
     * The listener goes on the inner get_credits_layout, not on this item itself; calling again
     * replaces the earlier listener.
     */
    public void setItemClickListener(OnClickListener listener) {
        getCreditsLayout.setOnClickListener(listener);
    }
}
