/*
 * Builds a request to /user/contacts/exists that sends phone, cmuid, bigouid and token and wraps
 * the reply stream in an UploadStatusResult. fillParams copies whatever the public fields hold
 * when it runs, so callers must set them before the parameters are built.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;

import com.cmcm.request.response.UploadStatusResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

public class ContactsExistsRequest extends BaseRequest {
    
    public String cmuid = null;
    public String bigouid = null;
    public String token = null;
    public String phone = null;
    
    public ContactsExistsRequest(Context context) {
        super(context);
    }
    
    @Override
    public ApiResponse parseResponse(InputStream in) {
        // The reply is read through UploadStatusResult instead of the default parser inherited
        // from BaseRequest.
        return new UploadStatusResult(in);
    }
    
    @Override
    public String getSubUrl() {
        return "/user/contacts/exists";
    }
    
    @Override
    public void fillParams() {
        // Null fields are put as they stand; nothing here checks them.
        params.put("phone", phone);
        params.put("cmuid", cmuid);
        params.put("bigouid", bigouid);
        params.put("token" , token);
    }
}
