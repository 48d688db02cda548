package com.yy.iheima.util;

import android.app.Activity;
import android.content.Intent;

import com.yy.iheima.contact.ShowBigAvatarActivity;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;

/**
 * Avatar rules for special accounts: official accounts (denied a user avatar and profile) and
 * public accounts (allowed their own account avatar), and the big-avatar screen for the user.
 */
public final class AvatarUtil {

    private AvatarUtil() {
    }

    public static boolean isUidDenied(long uid) {
        return ChatTypeUtils.isOfficialUid((int) uid);
    }

    public static boolean isUidAllowed(long uid) {
        return ChatTypeUtils.isPublicUid((int) uid);
    }

    /** Opens the user's own avatar full screen. */
    public static void showBigAvatar(Activity activity) {
        Intent intent = new Intent(activity, ShowBigAvatarActivity.class);
        try {
            intent.putExtra("extra_big_avatar_url", AccountOutlets.getAvatarUrl());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
    }
}
