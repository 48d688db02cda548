/*
 * Parses a reminder-SMS result notice whose content is "/{im_whatscall_remind_sms}:" followed by
 * JSON, filling the friend's phone, the SMS tag and a success flag.
 */
package com.yy.iheima.datatypes;

import android.text.TextUtils;

import org.json.JSONObject;

public class TextOneFreeSmsResultMessage extends YYMessage {

    private static final String JSON_KEY_PHONE_NUMBER = "remind_phone";
    private static final String JSON_KEY_SMS_TAG = "tag";
    private static final String JSON_KEY_SMS_RESULT = "succ";

    public String smsTag;
    public boolean smsResult;
    public String friendsPhone;

    private static final int CONTENT_PREFIX_SIZE = "/{im_whatscall_remind_sms}:".length();

    public boolean parse(String content) {
        if (TextUtils.isEmpty(content) || !content.startsWith("/{im_whatscall_remind_sms}")) {
            return false;
        }

        String jsonContent = content.substring(CONTENT_PREFIX_SIZE);

        try {
            // If this JSON cannot be built, parse returns false and none of the three fields is
            // changed; absent keys later fall back to empty strings and false.
            JSONObject root = new JSONObject(jsonContent);

            friendsPhone = root.optString(JSON_KEY_PHONE_NUMBER, "");
            smsTag = root.optString(JSON_KEY_SMS_TAG, "");
            smsResult = root.optBoolean(JSON_KEY_SMS_RESULT);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
