/*
 * Builds the relogin call at /textone/password/relogin from an email, an encrypted password and a
 * code, and reads the reply as a PhoneLoginResult, as the sign-in, sign-up and bind requests do.
 */
package com.cmcm.request.biz.account;

import android.content.Context;

import com.cmcm.request.response.PhoneLoginResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class ReloginRequest extends BaseRequest {

    private String email;
    private String encPwd;
    private String code;

    public ReloginRequest(Context context, String email, String encPwd, String code) {
        super(context);
        this.email = email;
        this.encPwd = encPwd;
        this.code = code;
    }

    @Override
    public ApiResponse parseResponse(InputStream ins) {
        return new PhoneLoginResult(ins);
    }

    @Override
    public String getSubUrl() {
        return "/textone/password/relogin";
    }

    @Override
    public void fillParams() {
        // The code argument is sent under the key code, not verify_code as in the bind and sign-up
        // requests.
        params.put("email", this.email);
        params.put("enc_pwd", this.encPwd);
        params.put("code", this.code);
    }
}
