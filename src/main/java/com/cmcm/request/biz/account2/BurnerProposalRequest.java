/*
 * Describes a call to the /textone/burner/proposal path that puts no parameters of its own and
 * reads the reply body as a PasswordLoginResult.
 */
package com.cmcm.request.biz.account2;

import android.content.Context;

import com.cmcm.request.response.PasswordLoginResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class BurnerProposalRequest extends BaseRequest {
    public BurnerProposalRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream in) {
        return new PasswordLoginResult(in);
    }

    @Override
    public String getSubUrl() {
        return "/textone/burner/proposal";
    }

    /**
     * The body is empty, so this request adds nothing to params.
     */
    @Override
    public void fillParams() {

    }
}
