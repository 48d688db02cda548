/*
 * Describes one request to a fixed recovery endpoint. fillParams puts either an email or
 * phone-based parameters, and parseResponse wraps the reply in SmsResponseParser so callers get an
 * SmsResponseInfo.
 */
package com.cmcm.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.user.parser.SmsResponseParser;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class RecoverRequest extends BaseRequest {

    public String email;
    public String phone;
    public String geoCode;
    public String verifyId;
    public String verifyCode;

    public RecoverRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream stream) {
        return new SmsResponseParser(stream);
    }

    @Override
    public String getSubUrl() {
        return "/recover/apply/v2";
    }

    @Override
    public void fillParams() {
        // A non-empty phone takes priority. email is sent only when phone is empty, and then it is
        // put even if null.
        if (TextUtils.isEmpty(phone)) {
            params.put("email", email);
        } else {
            params.put("phone", phone);
            // geo is put even when null, while verify_id and verify_code are added only when
            // non-empty.
            params.put("geo", this.geoCode);
            if (!TextUtils.isEmpty(verifyId)) {
                params.put("verify_id", verifyId);
            }
            if (!TextUtils.isEmpty(verifyCode)) {
                params.put("verify_code", verifyCode);
            }
        }
    }
}
