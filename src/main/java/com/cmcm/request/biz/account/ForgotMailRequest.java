/*
 * Requests a forgot-password mail at /textone/password/forgot_mail with only the email as a
 * parameter; the reply is read by the inherited parseResponse, since this class does not override
 * it.
 */
package com.cmcm.request.biz.account;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

public class ForgotMailRequest extends BaseRequest {

    private String email;

    public ForgotMailRequest(Context context, String email) {
        super(context);
        this.email = email;
    }

    @Override
    public String getSubUrl() {
        return "/textone/password/forgot_mail";
    }

    @Override
    public void fillParams() {
        params.put("email", this.email);
    }
}
