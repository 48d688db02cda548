package com.yy.iheima.contacts;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The business-card part of a contacts_info row. industryId and industryDomainId have no columns
 * of their own; they travel together in the extra_json column.
 */
public class BusinessCard {
    private static final String KEY_INDUSTRY_ID = "industry_id";
    private static final String KEY_INDUSTRY_DOMAIN_ID = "industry_domain_id";

    public String foreignName;
    public String company;
    public String department;
    public String post;
    public String displayEmail;
    public String location;
    public String industry;
    public String industryDomain;
    public String hometown;
    public String site;
    public String industryId;
    public String industryDomainId;

    /** Reads (industryId, industryDomainId) back from extra_json; missing or broken json gives nulls. */
    public static Pair<String, String> getExtraJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new Pair<String, String>(null, null);
        }
        try {
            JSONObject obj = new JSONObject(json);
            return new Pair<String, String>(obj.optString(KEY_INDUSTRY_ID, null),
                    obj.optString(KEY_INDUSTRY_DOMAIN_ID, null));
        } catch (JSONException e) {
            return new Pair<String, String>(null, null);
        }
    }

    /** The extra_json value for the two ids; ids that are null are left out. */
    public static String setExtraJson(String industryId, String industryDomainId) {
        JSONObject obj = new JSONObject();
        try {
            if (industryId != null) {
                obj.put(KEY_INDUSTRY_ID, industryId);
            }
            if (industryDomainId != null) {
                obj.put(KEY_INDUSTRY_DOMAIN_ID, industryDomainId);
            }
        } catch (JSONException e) {
            // keys are constants, values plain strings
        }
        return obj.toString();
    }

    @Override
    public String toString() {
        return "BusinessCard{company=" + company + ", department=" + department + ", post=" + post
                + ", industry=" + industry + ", location=" + location + "}";
    }
}
