/*
 * Sends a password change for an account, keyed by cmuid and token with the old and new passwords;
 * all four fields must be set before initialize(), because fillParams reads them then.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

public class ResetPasswordRequest extends BaseRequest {
    public String oldPassword = null;
    public String newPassword = null;
    public String userId = null;
    public String token = null;

    public ResetPasswordRequest(Context context) {
        super(context);

    }

    @Override
    public String getSubUrl() {
        return "/reset/password";
    }


    @Override
    public void fillParams() {
        params.put("cmuid", userId);
        params.put("token", token);
        params.put("oldpwd", oldPassword);
        params.put("newpwd", newPassword);
    }
}
