package com.yy.sdk.module.appuser;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.sdk.config.AppUserData;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads and writes the user-info columns of the server. data1 is the avatar thumbnail URL, data2
 * the open profile (gender, birthday, big avatar, email, whether the phone is shown) and data3 the
 * privacy switches, both as JSON text.
 */
public class PrivacyDataEncoder {

    /** The open profile of a user, sent as data2. */
    public static String encode(ContactInfoStruct info) {
        JSONObject json = new JSONObject();
        try {
            json.put("gender", info.gender);
            json.put("birthday", info.birthday);
            json.put("big_url", info.headIconUrlBig);
            json.put("email", info.email);
            json.put("show_phone", info.showPhone ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The privacy switches, sent as data3. The first six switches are bits 0 to 5 of "flags" and
     * the eighth is bit 7, as AccountOutlets reads them back.
     */
    public static String encode(boolean first, boolean second, boolean third, boolean fourth, boolean fifth,
                                boolean sixth, int wifiOnlyState, int addFriendPrivacy, boolean eighth) {
        boolean[] bits = {first, second, third, fourth, fifth, sixth};
        int flags = eighth ? 1 << 7 : 0;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                flags |= 1 << i;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("flags", flags);
            json.put("wifi_only", wifiOnlyState);
            json.put("add_friend", addFriendPrivacy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static ContactInfoStruct toContactInfo(Context context, int uid, AppUserInfoMap userInfo) {
        ContactInfoStruct info = new ContactInfoStruct();
        info.uid = uid;
        if (userInfo == null) {
            return info;
        }
        Map<String, String> infos = userInfo.infos;
        info.huanjuId = infos.get("user_name");
        info.phone = infos.get("telphone");
        info.name = infos.get("nick_name");
        info.email = infos.get("account_mail");
        info.headIconUrl = infos.get("data1");
        info.contactDistance = parseInt(infos.get("contactDistance"));
        info.isInContactList = parseInt(infos.get("isInContactList")) != 0;
        JSONObject open = parse(infos.get("data2"));
        if (open != null) {
            info.gender = open.optString("gender", null);
            info.birthday = open.optString("birthday", null);
            info.headIconUrlBig = open.optString("big_url", null);
            info.showPhone = open.optInt("show_phone", 0) != 0;
            if (TextUtils.isEmpty(info.email)) {
                info.email = open.optString("email", null);
            }
        }
        return info;
    }

    public static ContactStruct toContact(Context context, int uid, AppUserInfoMap userInfo) {
        ContactStruct contact = new ContactStruct();
        contact.uid = uid;
        if (userInfo != null) {
            contact.phone = userInfo.infos.get("telphone");
            contact.name = userInfo.infos.get("nick_name");
        }
        return contact;
    }

    /** Keeps the privacy switches of data3 as the account's privacy flags. */
    public static void applyPrivacyData(AppUserData user, String data3) {
        JSONObject json = parse(data3);
        if (json != null && json.has("flags")) {
            user.privacyFlags = json.optInt("flags", 0);
        }
    }

    /** Takes the email of the open profile in data2, when it has one. */
    public static void applyOpenData(AppUserData user, String data2) {
        JSONObject json = parse(data2);
        if (json != null) {
            String email = json.optString("email", "");
            if (!TextUtils.isEmpty(email)) {
                user.email = email;
            }
        }
    }

    private static JSONObject parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static int parseInt(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
