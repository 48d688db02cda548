package com.cmcm.picks.internal.loader;

import org.json.JSONObject;

/**
 * One ad of the picks ad server's reply.
 */
public class Ad {
    private String posid;
    private String title;
    private String desc;
    private String pkg;
    private String picUrl;
    private String clickUrl;

    /**
     * Reads one entry of the reply's "ads" array; the position id falls back to the one asked for.
     */
    static Ad fromJson(JSONObject json, String requestedPosId) {
        Ad ad = new Ad();
        ad.posid = json.optString("posid", requestedPosId);
        ad.title = json.optString("title");
        ad.desc = json.optString("desc");
        ad.pkg = json.optString("pkg");
        ad.picUrl = json.optString("pic_url");
        ad.clickUrl = json.optString("click_url");
        return ad;
    }

    public String getPosid() {
        return posid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPkg() {
        return pkg;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
