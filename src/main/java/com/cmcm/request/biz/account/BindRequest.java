/*
 * Sends a bind call to /textone/bind. The constructor stores five caller values, fillParams copies
 * them into the inherited params map under the server's field names, and parseResponse reads the
 * reply as a PhoneLoginResult.
 */
package com.cmcm.request.biz.account;

import android.content.Context;

import com.cmcm.request.response.PhoneLoginResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class BindRequest extends BaseRequest {

    private String email;
    private String phone;
    private String encPwd;
    private String verifyCode;
    private String cmuid;

    public BindRequest(Context context, String email, String phone, String encPwd, String verifyCode, String cmuid) {
        super(context);
        this.email = email;
        this.phone = phone;
        this.encPwd = encPwd;
        this.verifyCode = verifyCode;
        this.cmuid = cmuid;
    }

    @Override
    public ApiResponse parseResponse(InputStream ins) {
        return new PhoneLoginResult(ins);
    }

    @Override
    public String getSubUrl() {
        return "/textone/bind";
    }

    @Override
    public void fillParams() {
        // Keys are snake_case and the values are put unchanged, so a null constructor argument
        // reaches params.put as null.
        params.put("email", this.email);
        params.put("phone", this.phone);
        params.put("enc_pwd", this.encPwd);
        params.put("verify_code", this.verifyCode);
        params.put("cmuid", this.cmuid);
    }
}
