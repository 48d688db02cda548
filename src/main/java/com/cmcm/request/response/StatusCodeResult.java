/*
 * Keeps the body's "error" integer in errorCode8 once the base parse has run.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class StatusCodeResult extends ApiResponse {

    public int errorCode8;

    public StatusCodeResult(InputStream in) {
        super(in);
    }

    @Override
    protected void parseJson() {
        super.parseJson();
        JSONObject obj = getJson();

        // errorCode8 stays 0 if the base error code is non-zero, the body is null or "error" is
        // absent.
        if (getErrorCode() == 0 && obj != null) {
            this.errorCode8 = obj.optInt("error");
        }
    }
}
