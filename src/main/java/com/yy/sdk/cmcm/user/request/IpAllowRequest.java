/*
 * Calls /textone/ip_allow without adding any parameters of its own. parseResponse is not
 * overridden, so parsing the reply is left to BaseRequest.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

public class IpAllowRequest extends BaseRequest {
    
    public IpAllowRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getSubUrl() {
        return "/textone/ip_allow";
    }
    
    @Override
    public void fillParams() {
        // request doesn't have additional params
    }
    
}
