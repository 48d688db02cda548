/*
 * Parses a server reply into an SmsResponseInfo. On success it takes the template; on error code
 * 33 it takes the verify fields.
 */
package com.cmcm.user.parser;

import com.cmcm.user.SmsResponseInfo;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class SmsResponseParser extends ApiResponse {
    private SmsResponseInfo responseInfo;

    public SmsResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public SmsResponseParser(InputStream objs) {
        super(objs);
    }

    /**
     * super.parseJson runs first because getJson and getErrorCode are read right after it. Each
     * call replaces responseInfo with a new object that is never null.
     */
    protected void parseJson() {
        super.parseJson();
        this.responseInfo = new SmsResponseInfo();
        JSONObject json = this.getJson();
        if(this.getErrorCode() == 0 && json != null) {
            // optString yields an empty string, not null, when sms_temp is absent.
            this.responseInfo.smsTemp = json.optString("sms_temp");
        } else {
            // Also reached with error code 0 and no JSON; parseVerifyInfo then leaves every field
            // null.
            this.parseVerifyInfo(this.responseInfo, json, this.getErrorCode());
        }
    }

    private void parseVerifyInfo(SmsResponseInfo responseInfo, JSONObject json, int code) {
        // Only code 33 with JSON fills verify_id and verify_pic; any other code leaves them null.
        if(code == 33 && json != null) {
            responseInfo.verifyId = json.optString("verify_id");
            responseInfo.verifyPic = json.optString("verify_pic");
        }

    }
}
