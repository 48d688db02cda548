package com.yy.iheima.util;

import android.app.Activity;
import android.view.Surface;

/**
 * Tells chat and account kinds apart by their id. Official accounts use uids 10000-19999 and the
 * official chat 1000000; public accounts use uids 20000-29999. Group chats carry the flag bit
 * 0x80000000 in their 32-bit id, multi-person chats the flag bits 0xC0000000.
 */
public final class ChatTypeUtils {

    public static final int OFFICIAL_CHAT_ID = 1000000;

    private ChatTypeUtils() {
    }

    public static boolean isOfficialUid(long uid) {
        return uid == OFFICIAL_CHAT_ID || (uid >= 10000 && uid < 20000);
    }

    public static boolean isPublicUid(long uid) {
        return uid >= 20000 && uid < 30000;
    }

    public static boolean isOfficialAccount(long uid) {
        return isOfficialUid(uid);
    }

    public static boolean isPublicAccount(long uid) {
        return isPublicUid(uid);
    }

    public static boolean isOfficialChat(long chatId) {
        return isOfficialUid(chatId);
    }

    /** Uids of official and public accounts, which have no user profile. */
    public static boolean isSpecialUid(long uid) {
        return isOfficialUid(uid) || isPublicUid(uid);
    }

    public static boolean isGroupChat(int chatId) {
        return (chatId & 0xC0000000) == 0x80000000;
    }

    public static boolean isMultiChat(int chatId) {
        return (chatId & 0xC0000000) == 0xC0000000;
    }

    /** The display rotation of the activity's window in degrees (0, 90, 180 or 270). */
    public static int getOrientationInDegrees(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
