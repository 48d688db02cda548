/*
 * Shows one call's summary: contact name, avatar, duration or reason, and cost and remaining
 * credits. Plain setters write to views that are looked up once at construction. updateState
 * chooses between the state icon and the info block from the call type and the number.
 * setItemClickListener wires one listener to both the state icon and the action button.
 */
package com.cmcm.biz.callreport.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.widget.SafeImageView;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.yy.iheima.R;

public class CallResultDetailItem extends LinearLayout {
    private Context context;

    private ImageView stateIcon;
    private ImageView actionButton;
    private TextView nameView;
    private TextView durationOrReasonView;
    private TextView costCreditsView;
    private TextView remainCreditsView;

    private SafeImageView avatarView;

    private View placeholderView;
    private LinearLayout infoLayout;

    public CallResultDetailItem(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.call_result_detail_item, this);

        stateIcon = (ImageView) findViewById(R.id.state_icon);
        actionButton = (ImageView) findViewById(R.id.action_button);

        nameView = (TextView) findViewById(R.id.call_result_name);
        durationOrReasonView = (TextView) findViewById(R.id.call_duration_or_reason);
        costCreditsView = (TextView) findViewById(R.id.call_cost_credits);
        remainCreditsView = (TextView) findViewById(R.id.call_remain_credits);

        avatarView = (SafeImageView) findViewById(R.id.contact_avatar);

        placeholderView = findViewById(R.id.call_result_add_credits);
        infoLayout = (LinearLayout) findViewById(R.id.call_result_info_layout);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Reads the name back from the view, so it returns the layout's own text until setName is
     * called.
     */
    public String getName() {
        return nameView.getText().toString();
    }

    public void setDurationOrReason(String duration) {
        durationOrReasonView.setText(duration);
    }

    public void setAvatar(Drawable avatar) {
        avatarView.setImageDrawable(avatar);
    }

    public void setAvatar(int resId) {
        avatarView.setImageResource(resId);
    }

    public void setCostCredits(String credits) {
        costCreditsView.setText(credits);
    }

    public void setRemainCredits(String credits) {
        remainCreditsView.setText(credits);
    }

    /**
     * The state icon is shown only for a direct call to a valid North American number. In
     * every other case the placeholder and the info layout are shown.
     */
    public void updateState(boolean isDirectCall, String phoneNumber) {
        // Stays false for calls that are not direct, so only a direct call can hide the info
        // block.
        boolean necessaryToShow = false;

        if (isDirectCall) {
            // Both checks must pass, and && skips the validity check when the first returns false.
            // For example, a direct call to a number that fails isNorthAmericanNumber still shows
            // the info block.
            necessaryToShow = FeatureSwitchManager.getInstance().isNorthAmericanNumber(phoneNumber, context) &&
                    FeatureSwitchManager.getInstance().isValidNorthAmericanNumber(phoneNumber, context);
        }

        if (necessaryToShow) {
            placeholderView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            stateIcon.setVisibility(View.VISIBLE);
        } else {
            placeholderView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the icon's space in the layout while the info block
            // is shown.
            stateIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both views get the same listener, so it must tell them apart by the view it receives.
     */
    public void setItemClickListener(OnClickListener listener) {
        stateIcon.setOnClickListener(listener);
        actionButton.setOnClickListener(listener);
    }
}
