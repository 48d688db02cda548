/*
 * Maps the whole response body onto an SMS-reminder send object through a JSON mapper, but only
 * when the base error code is 0.
 */
package com.cmcm.request.response;

import com.cmcm.push.sdk.util.JsonParser2;
import com.cmcm.request.biz.sms.RemindSmsSendInfo;
import com.google.gson.reflect.TypeToken;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class RemindSmsSendResult extends ApiResponse {

    public RemindSmsSendInfo sendInfo;

    public RemindSmsSendResult(InputStream in) {
        super(in);
    }

    @Override
    protected void parseJson() {
        super.parseJson();
        // This default is kept when the error code is non-zero or the body is null, so sendInfo is
        // non-null unless the mapper returns null.
        sendInfo = new RemindSmsSendInfo();
        JSONObject obj = getJson();
        if (getErrorCode() == 0 && obj != null) {
            JsonParser2 jp = JsonParser2.getInstance();
            // The anonymous subclass is what lets TypeToken keep the target type at runtime.
            TypeToken<RemindSmsSendInfo> type = new TypeToken<RemindSmsSendInfo>() {};
            sendInfo = (RemindSmsSendInfo) jp.fromJson(type.getType(), obj.toString());
        }
    }
}
