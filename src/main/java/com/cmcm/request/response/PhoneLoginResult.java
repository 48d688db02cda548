/*
 * Reads phone, account id, tokens, the body's "error" value and its "message" text into public
 * fields when the base error code is 0.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class PhoneLoginResult extends ApiResponse {

    public String phone;
    public String cmuid;
    public String accessToken;
    public String token;
    public String authToken;
    public int errorCode7;
    public String message2;

    public PhoneLoginResult(InputStream in) {
        super(in);
    }

    @Override
    protected void parseJson() {
        super.parseJson();
        JSONObject obj = getJson();

        // Only these keys are read; init and is_bind, which the account login results read, are
        // not.
        if (getErrorCode() == 0 && obj != null) {
            this.phone = obj.optString("phone");
            this.accessToken = obj.optString("access_token");
            this.cmuid = obj.optString("cmuid");
            this.authToken = obj.optString("auth_token");
            this.token = obj.optString("token");
            this.errorCode7 = obj.optInt("error");
            // Any exception from reading "message" is swallowed, which leaves message2 null. An
            // absent key gives "" instead.
            try {
                this.message2 = obj.optString("message");
            } catch (Exception e) {
            }


        }
    }
}
