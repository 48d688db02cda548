/*
 * A list item that inflates the Facebook layout and lets the host react to taps on it through
 * setItemClickListener.
 */
package com.cmcm.biz.callreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.yy.iheima.R;

public class CallResultFacebookItem extends LinearLayout {
    private LinearLayout facebookLayout;

    public CallResultFacebookItem(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.call_result_facebook_item, this);

        facebookLayout = (LinearLayout) findViewById(R.id.facebook_layout);
    }

    /**
     * The listener goes on the inner facebook_layout, not on this item itself; calling again
     * replaces the earlier listener.
     */
    public void setItemClickListener(OnClickListener listener) {
        facebookLayout.setOnClickListener(listener);
    }
}
