/*
 * Asks /textone/verify_mail to verify the given address, with the email as the only parameter; the
 * inherited parseResponse reads the reply.
 */
package com.cmcm.request.biz.account;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

public class VerifyMailRequest extends BaseRequest {

    private String email;

    public VerifyMailRequest(Context context, String email) {
        super(context);
        this.email = email;
    }

    @Override
    public String getSubUrl() {
        return "/textone/verify_mail";
    }

    @Override
    public void fillParams() {
        params.put("email", this.email);
    }
}
