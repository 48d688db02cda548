/*
 * Checks a user's status at /user/status. The setters must run before the request is filled:
 * fillParams sends cmuid, token and cnl plus the phone as the single entry of a JSON array, and
 * parseResponse passes the same phone to ResponseCheckResult.
 */
package com.cmcm.request.biz.status;

import android.content.Context;

import com.cmcm.request.response.ResponseCheckResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

import org.json.JSONArray;

public class UserStatusRequest extends BaseRequest {

    private String phone;
    private String cnl;
    private String token;
    private String cmuid;
    public void setPhone(String phone){
        this.phone = phone;
    }
    public void setCnl(String cnl){
        this.cnl = cnl;
    }
    public void setToken(String token){
        this.token = token;
    }
    public void setCmuid(String cmuid){
        this.cmuid = cmuid;
    }

    public UserStatusRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public String getSubUrl() {
        return "/user/status";
    }

    @Override
    public ApiResponse parseResponse(InputStream ins) {
        return new ResponseCheckResult(ins, phone);
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmuid);
        params.put("token", token);
        params.put("cnl", cnl);
        // The server field is a list, so the one phone is wrapped in a one-element org.json
        // JSONArray under phone_list.
        JSONArray list = new JSONArray();
        list.put(phone);
        params.put("phone_list", list);
    }
}
