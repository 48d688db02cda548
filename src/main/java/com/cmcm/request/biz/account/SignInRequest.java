/*
 * Signs in with an email and an encrypted password at /textone/signin. fillParams puts them under
 * email and enc_pwd, and the reply is wrapped in a PhoneLoginResult, the same result type that the
 * sign-up, bind and relogin requests use.
 */
package com.cmcm.request.biz.account;

import android.content.Context;

import com.cmcm.request.response.PhoneLoginResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class SignInRequest extends BaseRequest {

    private String email;
    private String encPwd;

    public SignInRequest(Context context, String email, String encPwd) {
        super(context);
        this.email = email;
        this.encPwd = encPwd;
    }

    @Override
    public ApiResponse parseResponse(InputStream ins) {
        return new PhoneLoginResult(ins);
    }

    @Override
    public String getSubUrl() {
        return "/textone/signin";
    }

    @Override
    public void fillParams() {
        params.put("email", this.email);
        params.put("enc_pwd", this.encPwd);
    }
}
