/*
 * Builds the encourage-add mission request. offerid and gaid travel with the identity fields at
 * the top level through params, while buildBody nests mid, txid and points under "mission".
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionEncourageAddRequest extends BaseRequest {
    public String cmUid = null;
    public String token = null;
    public String bigouId = null;
    public String mid = null;
    public String txid = null;
    public String offerId = null;
    public String gaid = null;
    public int points = 0;

    public MissionEncourageAddRequest(Context acontext) {
        super(acontext);
    }

    /** Params go at the top level, mission fields are nested under "mission". */
    @Override
    protected String buildBody() {
        String body = null;

        // Returns null when params is null or empty, so offerid and gaid reach the body only
        // through params filled beforehand.
        if (params != null && !params.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            JSONObject missionObject = new JSONObject();

            for (String key : params.keySet()) {
                try {
                    // Values are copied unchanged; a null offerId or gaid leads to no key, since
                    // org.json drops null values.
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
                // points defaults to 0 and is always sent. Example: mid "m1", txid "t9", points 30
                // give {"mid":"m1","txid":"t9","points":30} under "mission".
                missionObject.put("points", points);
            } catch (JSONException e) {
                e.printStackTrace();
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
        return "/mission/encourage/add";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmUid);
        params.put("token", token);
        params.put("bigouid", bigouId);
        params.put("offerid", offerId);
        params.put("gaid", gaid);
    }
}
