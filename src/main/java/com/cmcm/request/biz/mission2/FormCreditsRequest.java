/*
 * Builds the form-credits mission request. It sends the caller's identity fields, a credit amount
 * and a transaction id under a fixed mission id.
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

public class FormCreditsRequest extends BaseRequest {
    public String cmUid = null;
    public String token = null;
    public String bigouId = null;
    public String txid = null;
    public int credits = 0;

    public FormCreditsRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public String getSubUrl() {
        return "/mission/form_credits";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmUid);
        params.put("token", token);
        params.put("bigouid", bigouId);
        // credits goes in as an int. mid is always the constant "formcredits", whatever the caller
        // sets.
        params.put("credits", credits);
        params.put("mid", "formcredits");
        params.put("txid", txid);
    }
}
