/*
 * Builds the lucky withdraw entrance query from just a token and cmuid, and parses the reply as an
 * EntranceInfoResult.
 */
package com.cmcm.request.biz.wallet;

import android.content.Context;

import com.cmcm.request.response.EntranceInfoResult;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

public class LuckyEntranceRequest extends BaseRequest {
    /**
     * Unlike most requests here, no bigouid is sent. Both fields start null and are put into
     * params as they are.
     */
    public String cmUid;
    public String token;

    public LuckyEntranceRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public ApiResponse parseResponse(InputStream inputStream) {
        return new EntranceInfoResult(inputStream);
    }

    @Override
    public String getSubUrl() {
        return "/withdraw/lucky/client/entrance";
    }

    @Override
    public void fillParams() {
        params.put("token", token);
        params.put("cmuid", cmUid);
    }
}
