/*
 * Builds the request for a sized list from the supersonic ad endpoint. It adds the device's OS
 * release as minVersion and returns the reply as a RawJsonResult.
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;
import android.os.Build;

import com.cmcm.request.response.RawJsonResult;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.io.InputStream;

public class SupersonicListRequest extends BaseRequest {
    public String cmUid = null;
    public String token = null;
    public String bigouId = null;
    public int size = 0;

    public SupersonicListRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public ApiResponse parseResponse(InputStream inputStream) {
        return new RawJsonResult(inputStream);
    }

    @Override
    public String getSubUrl() {
        return "/ad/supersonic/list";
    }

    /**
     * Read once, when the class loads, from the Android release string, and shared by every
     * instance.
     */
    public static final String osRelease = Build.VERSION.RELEASE;
    @Override
    public void fillParams() {
        // size is sent as text: 20 becomes "20", and the default 0 sends "0".
        params.put("size", String.valueOf(size));

        params.put("minVersion", osRelease);

        params.put("cmuid", cmUid);
        params.put("token", token);
        params.put("bigouid", bigouId);
    }
}
