/*
 * Reports the app's version code and the fixed platform string to /user/info/report, along with
 * the caller-set cmuid, token and bigouid.
 */
package com.cmcm.request.biz.user;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.util.AppUtil;

public class UserInfoReportRequest extends BaseRequest {

    public String cmuid = null;
    public String token = null;
    public String bigouid = null;

    public UserInfoReportRequest(Context context) {
        super(context);
    }

    @Override
    public String getSubUrl() {
        return "/user/info/report";
    }

    @Override
    public void fillParams() {
        // The version code is read from the request's context each time fillParams runs.
        int cvNum = AppUtil.getVersionCode(context);
        params.put("cv_num", cvNum);
        params.put("platform", "multiapk");
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("bigouid", bigouid);
    }
}
