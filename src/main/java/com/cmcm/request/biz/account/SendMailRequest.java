/*
 * Asks /textone/send_mail to send mail to the given address; the email is the only parameter, and
 * the inherited parseResponse handles the reply.
 */
package com.cmcm.request.biz.account;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

public class SendMailRequest extends BaseRequest {

    private String email;

    public SendMailRequest(Context context, String email) {
        super(context);
        this.email = email;
    }

    @Override
    public String getSubUrl() {
        return "/textone/send_mail";
    }

    @Override
    public void fillParams() {
        params.put("email", this.email);
    }
}
