package com.cmcm.request.biz.sms;

import android.content.Context;

import com.cmcm.request.response.RemindSmsShowResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

/**
 * Asks for the reminder SMS text for a short link.
 */
public class RemindSmsShowRequest extends BaseRequest {
    public String gooUrl;

    public RemindSmsShowRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public ApiResponse parseResponse(InputStream inputStream) {
        return new RemindSmsShowResult(inputStream);
    }

    @Override
    public String getSubUrl() {
        return "/remind/sms/show";
    }

    @Override
    public void fillParams() {
        params.put("goourl", gooUrl);
    }
}
