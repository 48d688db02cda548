/*
 * Builds the ad-credits mission request as a two-level JSON body. fillParams puts the identity
 * fields and txid into params; buildBody copies params to the top level and nests the ad fields
 * under "mission". String fields holding numbers become JSON integers, and a null one becomes 0.
 */
package com.cmcm.request.biz.mission2;

import android.content.Context;

import com.yy.sdk.cmcm.user.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionAdCreditsRequest extends BaseRequest {

    public String cmUid = null;
    public String token = null;
    public String bigouId = null;
    public String txid = null;
    public String mid = null;
    public String action = null;
    public String type = null;
    public String adType = null;
    /**
     * Held as a String but sent as an integer. Like action and type, it must be null or a decimal
     * integer, because Integer.valueOf throws NumberFormatException and the JSONException catches
     * do not handle it.
     */
    public String credits = null;
    public String spare = null;
    public String extra = null;

    public MissionAdCreditsRequest(Context acontext) {
        super(acontext);
    }

    /** Params go at the top level, mission fields are nested under "mission". */
    @Override
    protected String buildBody() {
        String body = null;

        // When params is null or empty, returns null and builds no mission object, so the body
        // depends on fillParams having filled params.
        if (params != null && !params.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            JSONObject missionObject = new JSONObject();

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
                // Example: action "3", credits null and type "1" give mission
                // {"action":3,"credits":0,"type":1}. mid, ad_type and extra are added only when
                // non-null, because org.json drops null values.
                missionObject.put("action", action == null ? 0 : Integer.valueOf(action));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                missionObject.put("credits", credits == null ? 0 : Integer.valueOf(credits));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                missionObject.put("ad_type", adType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                missionObject.put("type", type == null ? 0 : Integer.valueOf(type));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                missionObject.put("extra", extra);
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
        return "/mission/ad_credits";
    }

    @Override
    public void fillParams() {
        params.put("cmuid", cmUid);
        params.put("token", token);
        params.put("bigouid", bigouId);
        params.put("txid", txid);
    }
}
