/*
 * Fills a profile holder with hometown and language strings from the nested "data" object.
 */
package com.cmcm.request.response;

import com.cmcm.bean.ProfileGetDO;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

import org.json.JSONObject;

public class ProfileGetResult extends ApiResponse {

	public ProfileGetResult(InputStream in) {
		super(in);
	}

	public ProfileGetDO getProfileInfo() {
		return profileInfo;
	}

    private ProfileGetDO profileInfo;

    @Override
    protected void parseJson() {
        super.parseJson();
        // The holder is created before the checks, so getProfileInfo never returns null after
        // parsing.
        profileInfo = new ProfileGetDO();
        JSONObject obj = getJson();
        
        if (getErrorCode() == 0 && obj != null) {
        	// optJSONObject returns null when "data" is absent or not an object. The holder then
        	// keeps its defaults and no exception is thrown.
        	JSONObject jsonObject = obj.optJSONObject("data");
        	if (jsonObject != null){
        		this.profileInfo.hometown = jsonObject.optString("hometown");
        		this.profileInfo.ulang = jsonObject.optString("ulang");
        	}
        }
    }
}
