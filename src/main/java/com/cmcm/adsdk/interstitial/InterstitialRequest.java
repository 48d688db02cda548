package com.cmcm.adsdk.interstitial;

import android.content.Context;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.adsdk.base.AdSourceRequest;

/**
 * The load request of an interstitial position. t is the ad it loaded; callers read it by
 * reflection under that name.
 */
public class InterstitialRequest extends AdSourceRequest {
    NativeAd2 t;
    boolean shown;

    public InterstitialRequest(Context context, String posId) {
        super(context, posId);
    }
}
