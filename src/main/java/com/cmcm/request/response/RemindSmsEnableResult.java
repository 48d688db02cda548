/*
 * Maps the whole response body onto an SMS-reminder enable object through a JSON mapper when the
 * base error code is 0.
 */
package com.cmcm.request.response;

import com.cmcm.push.sdk.util.JsonParser2;
import com.cmcm.request.biz.sms.RemindSmsEnableInfo;
import com.google.gson.reflect.TypeToken;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class RemindSmsEnableResult extends ApiResponse {

    public RemindSmsEnableInfo enableInfo;

    public RemindSmsEnableResult(InputStream in) {
        super(in);
    }

    @Override
    protected void parseJson() {
        super.parseJson();
        // This default object is kept when the check below fails, so enableInfo is non-null unless
        // the mapper itself returns null.
        enableInfo = new RemindSmsEnableInfo();
        JSONObject obj = getJson();
        if (getErrorCode() == 0 && obj != null) {
            JsonParser2 jp = JsonParser2.getInstance();
            // The anonymous subclass lets TypeToken capture the generic target type at runtime for
            // the mapper.
            TypeToken<RemindSmsEnableInfo> type = new TypeToken<RemindSmsEnableInfo>() {};
            enableInfo = (RemindSmsEnableInfo) jp.fromJson(type.getType(), obj.toString());
        }
    }
}
