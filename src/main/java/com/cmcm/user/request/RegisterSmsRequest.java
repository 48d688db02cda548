/*
 * Builds a request for an SMS verification message. getSubUrl picks one of two endpoints by mode,
 * fillParams puts the phone fields, and parseResponse hands the reply to SmsResponseParser.
 */
package com.cmcm.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.user.parser.SmsResponseParser;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class RegisterSmsRequest extends BaseRequest {

    public int mode;
    public String countryCode;
    public String phone;
    public String geoCode;
    public String verifyId;
    public String verifyCode;

    public RegisterSmsRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream is) {
        return new SmsResponseParser(is);
    }

    @Override
    public String getSubUrl() {
        // Only mode 1 selects the redirect path; 0 or any other value selects the registration
        // path.
        if (mode == 1)
            return "/number/redirect/verify/sms";
        else
            return "/reg/phone/request/sms/v2";
    }

    @Override
    public void fillParams() {
        // countryCode is sent under the key itc. itc, phone and geo are put even when null, while
        // the verify fields are put only when non-empty.
        params.put("itc", this.countryCode);
        params.put("phone", this.phone);
        params.put("geo", this.geoCode);
        if (!TextUtils.isEmpty(verifyId)) {
            params.put("verify_id", verifyId);
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            params.put("verify_code", verifyCode);
        }
    }
}
