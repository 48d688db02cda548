/*
 * Registers an account at /textone/signup. The constructor stores an email, an encrypted password,
 * a recaptcha token and a verify code, fillParams sends all four, and the reply is read as a
 * PhoneLoginResult.
 */
package com.cmcm.request.biz.account;

import android.content.Context;

import com.cmcm.request.response.PhoneLoginResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class SignUpRequest extends BaseRequest {

    private String email;
    private String encPwd;
    private String verifyCode;
    private String recaptchaToken;

    /**
     * The argument order is email, encPwd, recaptchaToken, verifyCode, so a caller that swaps the
     * last two sends each value under the other's key.
     */
    public SignUpRequest(Context context, String email, String encPwd, String recaptchaToken, String verifyCode) {
        super(context);
        this.email = email;
        this.encPwd = encPwd;
        this.recaptchaToken = recaptchaToken;
        this.verifyCode = verifyCode;
    }

    @Override
    public ApiResponse parseResponse(InputStream ins) {
        return new PhoneLoginResult(ins);
    }

    @Override
    public String getSubUrl() {
        return "/textone/signup";
    }

    @Override
    public void fillParams() {
        params.put("email", this.email);
        params.put("enc_pwd", this.encPwd);
        params.put("recaptcha_token", this.recaptchaToken);
        params.put("verify_code", this.verifyCode);
    }
}
