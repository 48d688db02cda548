/*
 * Builds the wallet balance query from identity fields, a channel and a phone number, and parses
 * the reply into a FeeResult.
 */
package com.cmcm.request.biz.wallet;

import android.content.Context;

import com.cmcm.request.response.FeeResult;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

public class BalanceRequest extends BaseRequest {
    /**
     * No defaults are given, but as object fields these start null and are put into params as null
     * if left unset.
     */
    public String cmUid;
    public String token;
    public String channel;
    public String bigouId;
    public String phone;

    public BalanceRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public ApiResponse parseResponse(InputStream inputStream) {
        return new FeeResult(inputStream);
    }

    @Override
    public String getSubUrl() {
        return "/balance/getv2";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmUid);
        params.put("token", token);
        // The channel goes under the short key "cnl", not its field name.
        params.put("cnl", channel);
        params.put("bigouid", bigouId);
        params.put("phone", phone);
    }
}
