/*
 * Builds the installed-app mission report as a flat JSON body. It holds the identity fields and
 * package from params plus a top-level points value, with no nested mission object.
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionInstalledRequest extends BaseRequest {
    public String cmUid = null;
    public String token = null;
    public String bigouId = null;
    public String packageName = null;
    public int points = 0;

    public MissionInstalledRequest(Context acontext) {
        super(acontext);
    }

    /** Sends the params as a JSON body with the points added. */
    @Override
    protected String buildBody() {
        String body = null;

        // When params is null or empty, returns null and points is not sent. Otherwise points is
        // added after the params are copied, so it replaces any "points" key that came from
        // params.
        if (params != null && !params.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            for (String key : params.keySet()) {
                try {
                    jsonObject.put(key, params.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                jsonObject.put("points", points);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            body = jsonObject.toString();
        }

        return body;
    }

    @Override
    public String getSubUrl() {
        return "/mission/installed";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmUid);
        params.put("token", token);
        params.put("bigouid", bigouId);
        // Sent at the top level as "package", unlike the confirm requests, which nest package
        // inside "mission".
        params.put("package", packageName);
    }
}
