/*
 * Request for the invite status at "/mission/invite/status". The caller sets cmuid, token and
 * bigouid before fillParams copies them into the inherited params. The reply stream is parsed as
 * an InviteFriendsResult.
 */
package com.cmcm.request.biz.invite;

import android.content.Context;

import com.cmcm.request.response.InviteFriendsResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class InviteStatusRequest extends BaseRequest {
    public String cmuid = null;
    public String token = null;
    public String bigouid = null;

    public InviteStatusRequest(Context context) {
        super(context);
    }

    @Override
    public String getSubUrl() {
        return "/mission/invite/status";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("bigouid", bigouid);
    }

    @Override
    public ApiResponse parseResponse(InputStream res) {
        // Hands the raw response stream to the result type, which does the parsing.
        return new InviteFriendsResult(res);
    }
}
