/*
 * Binds each ad source to one platform instance plus a name string, a numeric id, a type and a
 * list type. Each constant builds its platform once, when the enum class loads, so getAdPlatform
 * returns the same object with the same cache on every call.
 */
package com.cmcm.biz.ad.platform;

import com.cmcm.biz.ad.platform.admob.interstitial.AdmobInterstitialPlatform;
import com.cmcm.biz.ad.platform.interstitial.NewStructureInterstitialPlatform;
import com.cmcm.biz.ad.platform.innerpush.InnerPushPlatform;
import com.cmcm.biz.ad.platform.pegasi.PegasiDialogPlatform;
import com.cmcm.biz.ad.platform.pegasi.PegasiPlatform;
import com.cmcm.biz.ad.platform.reward.AdmobRewardPlatform;

public enum InitAdPlatform {
    ADMOBPLATFORM(new NewStructureInterstitialPlatform(), "admob", 100007, 2, 2),

    ADXPLATFORM(new AdmobInterstitialPlatform(), "adx", 100012, 2, 2),

    PEGASIDIALOGPLATFORM(new PegasiDialogPlatform(), "pegasi_dialog", 100005, 2, 2),

    PEGASIPLATFORM(new PegasiPlatform(), "pegasi", 100004, 2, 2),

    INNERPUSHAPPPLATFORM(new InnerPushPlatform(), "inner_push", 300001, 4, 2),

    ADMOBVIDEOPLATFORM(new AdmobRewardPlatform(), "lite_admob_vdo", 100013, 3, 2);


    /**
     * Shared by every caller of the constant, so the platform's cache state lives as long as the
     * enum class.
     */
    private AdPlatform adPlatform;
    private String adPlatformStr;
    private int adPlatformId;
    private int adPlatformType;
    private int listType;

    /**
     * Values are stored as given. The fourth argument becomes adPlatformType, and all six
     * constants pass 2 as listType.
     */
    private InitAdPlatform(AdPlatform platform, String platformStr, int platformId, int platformMaobType, int listType) {
        adPlatform = platform;
        adPlatformStr = platformStr;
        adPlatformId = platformId;
        adPlatformType = platformMaobType;
        this.listType = listType;
    }

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public String getAdPlatformStr() {
        return adPlatformStr;
    }

    public int getAdPlatformId() {
        return adPlatformId;
    }

    public int getAdPlatformType() {
        return adPlatformType;
    }

    public int getListType() {
        return listType;
    }
}
