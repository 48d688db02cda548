/*
 * Asks the server whether a phone number is registered; phone must be set before initialize(),
 * which copies it into the body under "phone".
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

public class PhoneExistsRequest extends BaseRequest{
    public String phone = null;
    
    public PhoneExistsRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getSubUrl() {
        return "/reg/isexist";
    }

    @Override
    public void fillParams() {
        params.put("phone", phone);
    }
}
