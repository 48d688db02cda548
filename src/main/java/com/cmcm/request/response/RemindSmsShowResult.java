/*
 * Maps the whole response body onto an SMS-reminder display object through a JSON mapper when the
 * base error code is 0 and a body exists.
 */
package com.cmcm.request.response;

import com.cmcm.push.sdk.util.JsonParser2;
import com.cmcm.request.biz.sms.RemindSmsShowBaseInfo;
import com.google.gson.reflect.TypeToken;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class RemindSmsShowResult extends ApiResponse {

    public RemindSmsShowBaseInfo showBaseInfo;

    public RemindSmsShowResult(InputStream in) {
        super(in);
    }

    @Override
    protected void parseJson() {
        super.parseJson();
        // The default stays in place on failure, so showBaseInfo is non-null unless the mapper
        // itself returns null.
        showBaseInfo = new RemindSmsShowBaseInfo();
        JSONObject obj = getJson();
        if (getErrorCode() == 0 && obj != null) {
            JsonParser2 jp = JsonParser2.getInstance();
            // The anonymous subclass lets TypeToken record the generic target type for the mapper
            // at runtime.
            TypeToken<RemindSmsShowBaseInfo> type = new TypeToken<RemindSmsShowBaseInfo>() {};
            showBaseInfo = (RemindSmsShowBaseInfo) jp.fromJson(type.getType(), obj.toString());
        }
    }
}
