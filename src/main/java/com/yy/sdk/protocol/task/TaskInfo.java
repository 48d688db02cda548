package com.yy.sdk.protocol.task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A task pushed by the server: its id and a JSON object of extra values (e.g. "desc"). */
public class TaskInfo {

    public int mTaskId;
    public String extra;

    /** The extra values as a map, or null when there are none or they are not a JSON object. */
    public Map<String, String> parseExtra() {
        if (extra == null || extra.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(extra);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
