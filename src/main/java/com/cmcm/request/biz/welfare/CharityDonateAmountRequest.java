/*
 * Builds the signed /charity/donate/amount request for one cmuid, storing the secret key and a
 * creation timestamp in inherited fields and parsing the reply as a CharityResult.
 */
package com.cmcm.request.biz.welfare;

import android.content.Context;

import com.cmcm.request.response.CharityResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.SignedRequest;

import java.io.InputStream;

//cmuid 捐款的次数
public class CharityDonateAmountRequest extends SignedRequest {

    public String cmuid;

    public CharityDonateAmountRequest(Context context, String secretKey) {
        super(context);
        this.secretKey = secretKey;
        // The timestamp is whole seconds since the epoch, taken once at construction:
        // 1700000000999 ms becomes "1700000000".
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public String getSubUrl() {
        return "/charity/donate/amount";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
    }

    @Override
    public ApiResponse parseResponse(InputStream is) {
        return new CharityResult(is);
    }
}
