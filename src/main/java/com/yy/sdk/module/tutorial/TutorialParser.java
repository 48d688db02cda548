package com.yy.sdk.module.tutorial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tutorial configuration (a JSON object with "version" and a "tutorials" array), as
 * the server sends it and as it is kept in the tutorial chat. A JSON null version reads as the
 * string "null", which TutorialManager treats as an invalid tutorial.
 */
public class TutorialParser {

    private String version;
    private List<String> tutorialList = new ArrayList<String>();

    /** Parses content; null or unparsable content leaves no version and an empty list. */
    public void parse(String content) {
        version = null;
        tutorialList = new ArrayList<String>();
        if (content == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            if (json.has("version")) {
                version = json.optString("version");
            }
            JSONArray items = json.optJSONArray("tutorials");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    tutorialList.add(items.optString(i));
                }
            }
        } catch (JSONException e) {
            version = null;
        }
    }

    public String getVersion() {
        return version;
    }

    public List<String> getTutorialList() {
        return tutorialList;
    }

    /** The message content stored for a tutorial response: the configuration as received. */
    public String getContent(String rsp) {
        return rsp;
    }
}
