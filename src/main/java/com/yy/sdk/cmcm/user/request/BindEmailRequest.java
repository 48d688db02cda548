/*
 * Asks the server to bind an email address to an account; callers set userId, token and email
 * before initialize(), because fillParams copies them into the body, nulls included.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

public class BindEmailRequest extends BaseRequest {
    public String userId = null;
    public String token = null;
    public String email = null;

    public BindEmailRequest(Context context) {
        super(context);

    }

    @Override
    public String getSubUrl() {
        return "/bind/email";
    }


    @Override
    public void fillParams() {
        params.put("cmuid", userId);
        params.put("token", token);
        params.put("email", email);

    }

}
