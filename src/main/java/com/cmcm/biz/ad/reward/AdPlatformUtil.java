package com.cmcm.biz.ad.reward;

import android.text.TextUtils;

import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.biz.ad.platform.InitAdPlatform;
import com.cmcm.biz.ad.platform.admob.interstitial.AdmobInterstitialPlatform;
import com.cmcm.biz.ad.platform.pegasi.PegasiDialogPlatform;
import com.cmcm.biz.ad.platform.pegasi.PegasiPlatform;
import com.cmcm.biz.ad.platform.reward.AdmobRewardPlatform;
import com.cmcm.biz.ad.platform.unity.UnityPlatform;

/**
 * Looks ad platforms up in the InitAdPlatform registry by id or name. A platform that is not
 * registered gives null (or 0 / "" for the id and name lookups).
 */
public class AdPlatformUtil {

    /** Adxmi offer wall, shown by EncourageAdDialog. */
    public static final int PLATFORM_ADXMI = 100006;
    public static final int PLATFORM_APPLOVIN_VIDEO = 100009;
    public static final int PLATFORM_UNITY = 100010;
    public static final int PLATFORM_ADMOB_VIDEO = 100013;

    public static AdPlatform getPlatform(int platformId) {
        for (InitAdPlatform initAdPlatform : InitAdPlatform.values()) {
            if (initAdPlatform.getAdPlatformId() == platformId) {
                return initAdPlatform.getAdPlatform();
            }
        }
        return null;
    }

    /**
     * @return the id registered under the platform name, or 0 for an unknown name
     */
    public static int getPlatform(String platformName) {
        if (TextUtils.isEmpty(platformName)) {
            return 0;
        }
        for (InitAdPlatform initAdPlatform : InitAdPlatform.values()) {
            if (platformName.equals(initAdPlatform.getAdPlatformStr())) {
                return initAdPlatform.getAdPlatformId();
            }
        }
        return 0;
    }

    public static String getPlatformName(int platformId) {
        for (InitAdPlatform initAdPlatform : InitAdPlatform.values()) {
            if (initAdPlatform.getAdPlatformId() == platformId) {
                return initAdPlatform.getAdPlatformStr();
            }
        }
        return "";
    }

    /**
     * Encourage platforms pay the encourage reward for each completed ad: the offer wall and the
     * reward videos (every registered platform of type 3 too).
     */
    public static boolean isEncouragePlatform(int platformId) {
        switch (platformId) {
            case PLATFORM_ADXMI:
            case PLATFORM_APPLOVIN_VIDEO:
            case PLATFORM_UNITY:
            case PLATFORM_ADMOB_VIDEO:
                return true;
            default:
                break;
        }
        for (InitAdPlatform initAdPlatform : InitAdPlatform.values()) {
            if (initAdPlatform.getAdPlatformId() == platformId) {
                return initAdPlatform.getAdPlatformType() == 3;
            }
        }
        return false;
    }

    /** Native Pegasi ads. */
    public static PegasiPlatform getPrimaryPlatform() {
        return find(InitAdPlatform.PEGASIPLATFORM.getAdPlatformId(), PegasiPlatform.class);
    }

    /** Pegasi interstitials. */
    public static PegasiDialogPlatform getSecondaryPlatform() {
        return find(InitAdPlatform.PEGASIDIALOGPLATFORM.getAdPlatformId(), PegasiDialogPlatform.class);
    }

    /** AdMob reward videos. */
    public static AdmobRewardPlatform getVideoPlatform() {
        return find(InitAdPlatform.ADMOBVIDEOPLATFORM.getAdPlatformId(), AdmobRewardPlatform.class);
    }

    /** Cache of the interstitials shown after the lucky wheel and calls (adx). */
    public static AdmobInterstitialPlatform getLuckyWheelPlatform() {
        return find(InitAdPlatform.ADXPLATFORM.getAdPlatformId(), AdmobInterstitialPlatform.class);
    }

    /** Unity videos; null while Unity is not in the registry. */
    public static UnityPlatform getSplashPlatform() {
        return find(PLATFORM_UNITY, UnityPlatform.class);
    }

    private static <T extends AdPlatform> T find(int platformId, Class<T> type) {
        AdPlatform platform = getPlatform(platformId);
        if (type.isInstance(platform)) {
            return type.cast(platform);
        }
        return null;
    }
}
