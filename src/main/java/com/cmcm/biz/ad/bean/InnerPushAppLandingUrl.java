package com.cmcm.biz.ad.bean;

/**
 * One landing url of an inner push app, e.g. {"pushType":"credit","pushUrl":"https://..."}.
 */
public class InnerPushAppLandingUrl {
    private String pushType;
    private String pushUrl;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }
}
