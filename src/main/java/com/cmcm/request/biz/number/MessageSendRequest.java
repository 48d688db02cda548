/*
 * Sends a message to /number/message/send with caller-supplied cmuid and token, the recipient, the
 * text and an optional media list.
 */
package com.cmcm.request.biz.number;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.cmcm.user.request.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageSendRequest extends BaseRequest {

    private final String to;
    private final String content;
    private final String media;

    private final String cmuid;
    private final String token;

    public MessageSendRequest(Context context, String token, String cmuid, String to, String content, String media) {
        super(context);
        this.token = token;
        this.cmuid = cmuid;
        this.to = to;
        this.content = content;
        this.media = media;
    }

    @Override
    public String getSubUrl() {
        return "/number/message/send";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("to", to);
        params.put("content", content);
        // media
        if (!TextUtils.isEmpty(media) && media.trim().length() > 0) {
            try {
                params.put("media", new JSONArray(media));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
