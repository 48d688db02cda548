/*
 * Builds the query for the caller's encourage-mission state. It sends only the cmuid, token and
 * bigouid identity fields.
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

public class EncourageQueryMeRequest extends BaseRequest {
    /**
     * Null by default; unset fields are put into params as null.
     */
    public String cmUid = null;
    public String token = null;
    public String bigouId = null;

    public EncourageQueryMeRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public String getSubUrl() {
        return "/mission/encourage/query_me";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmUid);
        params.put("token", token);
        params.put("bigouid", bigouId);
    }
}
