/*
 * Reads the same keys as the login result into public fields and keeps the body's "error" value in
 * errorCode6. This happens once the base parse has produced a JSON object and an error code.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class AccountTokenResult extends ApiResponse {

    public String phone;
    public String init;
    public String isBind;
    public String accessToken;
    public String cmuid;
    public String authToken;
    public String token;
    public int errorCode6;

    public AccountTokenResult(InputStream in) {
        super(in);
    }

    @Override
    protected void parseJson() {
        super.parseJson();
        JSONObject obj = getJson();

        // Missing keys give "" through optString and 0 through optInt. When the base error code is
        // non-zero or there is no object, every field keeps its Java default, null or 0.
        if (getErrorCode() == 0 && obj != null) {
            this.phone = obj.optString("phone");
            this.init = obj.optString("init");
            this.isBind = obj.optString("is_bind");
            this.accessToken = obj.optString("access_token");
            this.cmuid = obj.optString("cmuid");
            this.authToken = obj.optString("auth_token");
            this.token = obj.optString("token");
            this.errorCode6 = obj.optInt("error");
        }
    }
}
