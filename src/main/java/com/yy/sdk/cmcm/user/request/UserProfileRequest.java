/*
 * Builds a /user/profile request that always sends phone, cmuid, bigouid and token. Each of the
 * other profile fields is added only when it is non-empty, so unset fields are left out of the
 * parameters rather than sent blank.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;
import android.text.TextUtils;

public class UserProfileRequest extends BaseRequest {
    
    public String cmuid = null;
    public String bigouid = null;
    public String token = null;
    public String phone = null;
    public String email = null;
    public String nickName = null;
    public String avatar = null;
    public String bigUrl = null;
    public String birth = null;
    public String gender = null;
    public String hometown = null;
    public String language = null;
    
    public UserProfileRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getSubUrl() {
        return "/user/profile";
    }
    
    @Override
    public void fillParams() {
        params.put("phone", phone);
        params.put("cmuid", cmuid);
        params.put("bigouid", bigouid);
        params.put("token" , token);
        
        // Some keys differ from the field names: nickName goes out as nick_name, bigUrl as bigurl
        // and language as ulang. With only nickName set, the request carries the four identity
        // keys plus nick_name.
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nick_name", nickName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(bigUrl)) {
            params.put("bigurl", bigUrl);
        }
        if (!TextUtils.isEmpty(birth)) {
            params.put("birth", birth);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        if (!TextUtils.isEmpty(hometown)) {
            params.put("hometown", hometown);
        }
        if (!TextUtils.isEmpty(language)) {
            params.put("ulang", language);
        }
    }
}
