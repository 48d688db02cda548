package com.cmcm.biz.ad.platform.admob;

import java.util.Date;

import galrerio.core.AdSdkManager;
import galrerio.core.AdUserInfo;

/**
 * Targeting of the AdMob requests, taken from the user info registered with AdSdkManager when the
 * loader is built (the same fields GoogleBasePlatform sends). Also holds the loader's request
 * clock.
 */
public abstract class AdTargeting {
    protected String contentUrl;
    protected int gender;
    protected Date birthday;

    /** When the current loadAds call started, and when the in-flight flags were last dropped. */
    protected long currentTime;
    protected long lastResetTime;

    protected AdTargeting() {
        AdUserInfo userInfo = AdSdkManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.refresh();
            contentUrl = userInfo.getUserName();
            gender = userInfo.getAge();
            birthday = userInfo.getBirthDate();
        }
    }
}
