/*
 * Inflates a fixed layout into this RelativeLayout and exposes its title text, description text
 * and icon views so callers can fill them in. Every constructor goes through init, which stores
 * the context before initViews runs, because the inflation step reads that field.
 */
package com.cmcm.biz.ad.ui;

import com.yy.iheima.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdRewardTitleView extends RelativeLayout {
    private Context context = null;
    private View rootView = null;

    private TextView tittleTV = null;
    private TextView descTV = null;
    private ImageView iconIV = null;


    public AdRewardTitleView(Context context) {
        super(context);
        init(context);
    }

    public AdRewardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdRewardTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this layout as the root attaches the inflated children directly to it, so
        // rootView is this layout itself and the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_ad_reward_tile, this);
        tittleTV = (TextView)rootView.findViewById(R.id.tile_tv);
        descTV = (TextView)rootView.findViewById(R.id.desc_tv);
        iconIV = (ImageView)rootView.findViewById(R.id.icon_iv);
    }

    /**
     * The getters return the views found during construction, and a view is null if the layout has
     * no matching id.
     */
    public TextView getTittleTV() {
        return tittleTV;
    }

    public TextView getDescTV() {
        return descTV;
    }

    public ImageView getIconIV() {
        return iconIV;
    }
}
