package com.cmcm.ui.creditlist;

import android.app.Activity;
import android.content.Intent;

import com.cmcm.biz.ad.signin.CheckInActivity;
import com.cmcm.invite.activty.InviteFriendsActivity;
import com.cmcm.invite.activty.PromoCodeActivity;

/**
 * Opens the screen behind a credits page row.
 */
public class CreditItemLauncher {
    /**
     * @return false for a type with no screen
     */
    public static boolean launch(Activity activity, int type) {
        switch (type) {
            case CreditItem.TYPE_SIGN_IN:
                CheckInActivity.start(activity);
                return true;
            case CreditItem.TYPE_INVITE:
                activity.startActivity(new Intent(activity, InviteFriendsActivity.class));
                return true;
            case CreditItem.TYPE_PROMO_CODE:
                activity.startActivity(new Intent(activity, PromoCodeActivity.class));
                return true;
            default:
                return false;
        }
    }
}
