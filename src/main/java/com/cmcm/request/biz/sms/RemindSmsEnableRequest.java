package com.cmcm.request.biz.sms;

import android.content.Context;

import com.cmcm.request.response.RemindSmsEnableResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

/**
 * Checks whether reminders may be sent to remindPhone (country code remindItc).
 */
public class RemindSmsEnableRequest extends BaseRequest {
    public String cmuid;
    public String token;
    public String remindPhone;
    public String remindItc;

    public RemindSmsEnableRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public ApiResponse parseResponse(InputStream inputStream) {
        return new RemindSmsEnableResult(inputStream);
    }

    @Override
    public String getSubUrl() {
        return "/remind/sms/enable";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("remind_phone", remindPhone);
        params.put("remind_itc", remindItc);
    }
}
