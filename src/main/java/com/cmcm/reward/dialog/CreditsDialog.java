/*
 * A reward dialog with its own layout, an action button and a container that is shown only when
 * RatingGuideToast reports a market app installed. Tapping the container opens the rating page,
 * the action button or cancel button opens the credits page, and each of these dismisses the
 * dialog. The balance line shows a fixed string, not a number. Whatever way the dialog is
 * dismissed, it records in AppPrefs that the register reward dialog was closed.
 */
package com.cmcm.reward.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cmcm.ui.CreditsFragment;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.settings.RatingGuideToast;

public class CreditsDialog extends BaseRewardDialog implements DialogInterface.OnDismissListener {
    protected Button actionButton;
    protected RelativeLayout container;

    public CreditsDialog(Activity activity, String msg, int amount) {
        super(activity, msg, amount);
        // Registering itself as the dismiss listener makes onDismiss run for every dismissal,
        // including the button paths that call dismiss.
        setOnDismissListener(this);
    }

    @Override
    protected void inflateLayout() {
        setContentView(2130903291);
    }

    @Override
    public void findViews() {
        super.findViews();
        actionButton = (Button) findViewById(2131690646);
        container = (RelativeLayout) findViewById(2131690647);
    }

    @Override
    public void populate() {
        super.populate();
        // container is used without a null check, so this layout must contain it.
        if (!RatingGuideToast.isMarketInstalled(activity)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Calls this class's private getBalance, which opens the rating page, not the base
                // class's balance lookup.
                getBalance();

            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCreditsClick();
            }
        });
    }

    @Override
    public void showReward() {
        super.showReward();
    }

    @Override
    protected void updateBalanceText() {
        // Replaces the base's formatted balance with a fixed string, so AdClient is not queried
        // for this dialog.
        if (balanceText != null) {
            balanceText.setText(getContext().getResources().getString(2131231058));
        }
    }

    @Override
    public void handleCancel() {
        // Opens credits with source 10 before dismissing, so the activity is still referenced
        // while the credits page opens.
        openCredits((byte) 10);
        dismiss();
    }

    @Override
    public void setMessage(String message) {
        super.setMessage(message);
        // Sets the icon after the title text, and does so even when the message was empty and the
        // text unchanged.
        setTitleIcon(2130838147);
    }


    private void getBalance() {
        RatingGuideToast.openRating(activity, "net.call2me");
        dismiss();
    }

    private void onCreditsClick() {
        CreditsFragment.openCredits(activity, (byte) 10);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppPrefs.setRegisterRewardDialogClosed(getContext(), true);
    }
}
