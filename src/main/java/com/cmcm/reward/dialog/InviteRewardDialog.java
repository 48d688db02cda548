/*
 * A reward dialog for invites whose title names the referrer and whose body shows the invite
 * count, the credits code and the promotion credits from InviteFriendsManager. The base class runs
 * populate first, and then this class fills its extra views and overwrites the amount text with
 * the promotion credits. Cancel dismisses the dialog and opens InviteFriendsActivity.
 */
package com.cmcm.reward.dialog;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.invite.InviteFriendsManager;
import com.cmcm.invite.activty.InviteFriendsActivity;

public class InviteRewardDialog extends BaseRewardDialog {

    private TextView inviteCountText;
    private TextView codeText;
    private TextView rewardText;
    private TextView totalText;
    protected LinearLayout inviteLayout;
    private TextView inviteLabelText;
    private String referrerName;

    public InviteRewardDialog(Activity activity, int amount, String name) {
        // Uses the two-argument base constructor, so message starts empty and setMessage builds
        // the title from referrerName.
        super(activity, amount);
        this.referrerName = name;

    }

    @Override
    protected void inflateLayout() {
        setContentView(2130903265);
    }

    @Override
    public void findViews() {
        super.findViews();
        inviteCountText = (TextView) findViewById(2131690209);
        codeText = (TextView) findViewById(2131690211);
        inviteLayout = (LinearLayout) findViewById(2131690536);
        inviteLabelText = (TextView) findViewById(2131690210);
        rewardText = (TextView) findViewById(2131690537);
        // Looks up the same view id as the base amountText, so both fields point at one view and
        // the "+amount" text set in showReward is overwritten later.
        totalText = (TextView) findViewById(2131690086);
    }


    @Override
    public void populate() {
        super.populate();
        // Runs after super.populate so its text replaces the base amount text.
        getBalance();
    }


    @Override
    public void setMessage(String message) {
        // A non-null but empty name still goes through the format string, giving the title with an
        // empty name.
        if (referrerName != null) {
            message = String.format(getContext().getResources().getString(2131231482), referrerName);
        }
        // Unlike the base, it sets the text even when the message is empty.
        this.titleText.setText(message);
        setTitleIcon(2130837963);
    }

    @Override
    public void handleCancel() {
        dismiss();
        Intent intent = new Intent(getContext(), InviteFriendsActivity.class);
        // Starts the activity with a boolean extra set to true, after the dialog has been
        // dismissed.
        intent.putExtra("redirect_to_default_app_key", true);
        getContext().startActivity(intent);

    }

    private void getBalance() {
        int inviteNumber = InviteFriendsManager.getInvitedCount();
        // Zero or a negative count hides the invite layout, but the texts below are still filled.
        if (inviteNumber <= 0) {
            inviteLayout.setVisibility(View.GONE);
        }
        // Picks one string resource for counts above 1 and another for 0 or 1.
        inviteLabelText.setText(getContext().getString(inviteNumber > 1 ? 2131231797 : 2131232107));
        String creditsCode = InviteFriendsManager.getCreditsText();
        // shrink long numbers so they fit
        if ((inviteNumber + "").length() > 6) {
            // getTextSize returns pixels, so setting the size in px scales it by exactly 0.9; a
            // count of 1234567 has 7 digits and is shrunk, while 123456 is not.
            inviteCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    inviteCountText.getTextSize() * 0.9f);
        }
        if (creditsCode.length() > 6) {
            codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    codeText.getTextSize() * 0.9f);
        }
        inviteCountText.setText(inviteNumber + "");
        codeText.setText(InviteFriendsManager.getCreditsText());
        // Both reward and total texts show the same "+" promotion credits value.
        rewardText.setText("+" + InviteFriendsManager.getPromotionCreditsText());
        totalText.setText("+" + InviteFriendsManager.getPromotionCreditsText());
    }

    @Override
    public void show() {
        super.show();


    }


}
