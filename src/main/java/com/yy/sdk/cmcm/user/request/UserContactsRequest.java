/*
 * Builds a /user/contacts request whose JSON body Gson serializes from the whole params map, with
 * contacts nested as a map. On any serialization failure the error is logged and the body is null.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

import com.google.gson.Gson;
import com.yy.sdk.util.SdkLog;

import java.util.Map;

public class UserContactsRequest extends BaseRequest {
    
    public String cmuid = null;
    public String bigouid = null;
    public String token = null;
    public String phone = null;
    public Map contacts = null;
    
    public UserContactsRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getSubUrl() {
        return "/user/contacts";
    }
    
    @Override
    protected String buildBody() {
        Gson gson = new Gson();
        String jsonSting = null;
        try {
            // With Gson's default settings, entries whose value is null are left out of the
            // output, so unset fields do not appear in the body.
            jsonSting = gson.toJson(params);
        } catch (Exception e) {
            SdkLog.error("UserContactsRequest", "json convert failed: " + e);
        }
        return jsonSting;
    }
    
    @Override
    public void fillParams() {
        params.put("phone", phone);
        params.put("cmuid", cmuid);
        params.put("bigouid", bigouid);
        params.put("token" , token);
        params.put("contacts", contacts);
    }
}
