/*
 * Parses a red-star notice, whose content is "/{red_star}:" followed by JSON, into three integers:
 * unread count, push type and IM action.
 */
package com.yy.iheima.datatypes;

import android.text.TextUtils;

import org.json.JSONObject;

public class TextOneRedStarMessage extends YYMessage {

    private static final String JSON_KEY_UNREAD = "unread";
    private static final String JSON_KEY_PUSH_TYPE = "pushType";
    private static final String JSON_KEY_IM_ACTION = "im_action";
    public int mUnread;
    public int mPushType;
    public int mIMAction;

    /**
     * All three fields start at 0, the same value parse uses for absent keys.
     */
    public TextOneRedStarMessage() {
        mUnread = 0;
        mPushType = 0;
        mIMAction = 0;
    }

    private static final int CONTENT_PREFIX_SIZE = "/{red_star}:".length();

    public boolean parse(String content) {
        if (TextUtils.isEmpty(content) || !content.startsWith("/{red_star}")) {
            return false;
        }

        String jsonContent = content.substring(CONTENT_PREFIX_SIZE);

        try {
            JSONObject root = new JSONObject(jsonContent);

            // optInt with default 0 also yields 0 for values that cannot be converted to a number,
            // so parse still returns true for them.
            mUnread = root.optInt(JSON_KEY_UNREAD, 0);
            mPushType = root.optInt(JSON_KEY_PUSH_TYPE, 0);
            mIMAction = root.optInt(JSON_KEY_IM_ACTION, 0);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
