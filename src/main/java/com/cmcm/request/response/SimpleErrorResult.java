/*
 * Stores the body's "error" integer in errorCode5 after the base parse.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class SimpleErrorResult extends ApiResponse {

    public SimpleErrorResult(InputStream in) {
        super(in);
    }

    public int errorCode5;

    @Override
    protected void parseJson() {
        super.parseJson();
        JSONObject obj = getJson();

        // The value is read only when the base error code is 0 and a body exists; otherwise
        // errorCode5 stays 0.
        if (getErrorCode() == 0 && obj != null) {
            this.errorCode5 = obj.optInt("error");
        }
    }
}
