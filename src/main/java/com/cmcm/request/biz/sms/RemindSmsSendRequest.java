package com.cmcm.request.biz.sms;

import android.content.Context;

import com.cmcm.request.response.RemindSmsSendResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

/**
 * Sends a reminder SMS to remindPhone (country code remindItc) in the caller's name.
 */
public class RemindSmsSendRequest extends BaseRequest {
    public String cmuid;
    public String token;
    public String remindPhone;
    public int remindItc;
    public String content;
    public String pics;
    public String geo;
    public int smsType;
    public String remindName;

    public RemindSmsSendRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public ApiResponse parseResponse(InputStream inputStream) {
        return new RemindSmsSendResult(inputStream);
    }

    @Override
    public String getSubUrl() {
        return "/remind/sms/send";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("remind_phone", remindPhone);
        params.put("remind_itc", remindItc);
        params.put("content", content);
        params.put("pics", pics);
        params.put("geo", geo);
        params.put("sms_type", smsType);
        params.put("remind_name", remindName);
    }
}
