/*
 * Builds the /mission/confirm/5 request as a two-level JSON body. The identity fields sit at the
 * top level from params, and mid, txid, points and an optional package name are nested under
 * "mission". The body layout is the same as the /mission/confirm/2 request; only the path differs.
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.cmcm.user.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionConfirmFiveRequest extends BaseRequest {
    public String cmUid = null;
    public String token = null;
    public String bigouId = null;
    public String mid = null;
    public String txid = null;
    public String packageName = null;
    public int points = 0;

    public MissionConfirmFiveRequest(Context acontext) {
        super(acontext);
    }

    /** Params go at the top level, mission fields are nested under "mission". */
    @Override
    protected String buildBody() {
        String body = null;

        // Returns null and builds nothing when params is null or empty, so a body exists only
        // after fillParams has put the identity fields in.
        if (params != null && !params.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            JSONObject missionObject = new JSONObject();

            // Each params entry is copied unchanged to the top level. An entry whose value is null
            // is dropped, since org.json removes a key put with null.
            for (String key : params.keySet()) {
                try {
                    jsonObject.put(key, params.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                missionObject.put("mid", mid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                missionObject.put("txid", txid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // points is an int, so it is always written, as 0 when unset. mid or txid left
                // null are omitted.
                missionObject.put("points", points);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // TextUtils.isEmpty treats both null and "" as empty, so the "package" key appears
            // only for a real name such as "com.example.app".
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    missionObject.put("package", packageName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                jsonObject.put("mission", missionObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            body = jsonObject.toString();
        }

        return body;
    }

    @Override
    public String getSubUrl() {
        return "/mission/confirm/5";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmUid);
        params.put("token", token);
        params.put("bigouid", bigouId);
    }
}
