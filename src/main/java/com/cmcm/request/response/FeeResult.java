/*
 * Exposes two integers, "data" and "thefee", through getters after the base parse.
 */
package com.cmcm.request.response;

import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class FeeResult extends ApiResponse {

    public FeeResult(InputStream in) {
        super(in);
    }

    public int getData() {
        return data;
    }

    public int getFee() {
        return fee;
    }

    private int data;
    private int fee;

    @Override
    protected void parseJson() {
        super.parseJson();
        JSONObject obj = getJson();
        if (getErrorCode() == 0 && obj != null) {
            this.data = obj.optInt("data");
            this.fee = obj.optInt("thefee");
        } else {
            this.data = -1;
            this.fee = -1;
        }
    }

}
