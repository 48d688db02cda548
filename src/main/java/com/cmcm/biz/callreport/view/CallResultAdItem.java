/*
 * Wraps the ad card in a list item and fills it during construction with whatever ad the
 * result-page ad manager holds at that moment. isAdLoaded reports whether such an ad was there.
 */
package com.cmcm.biz.callreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.nativead.ResultPageAdManager;
import com.yy.iheima.R;

public class CallResultAdItem extends LinearLayout {
    private CallResultAdCardView adCard;
    private boolean adLoaded = false;

    public CallResultAdItem(Context context) {
        super(context);
        initView(context);
        loadAd();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.call_result_ad_item, this);

        adCard = (CallResultAdCardView) findViewById(R.id.ad_card);
    }

    /**
     * The ad is fetched only once, from the constructor. A null ad leaves adLoaded false and the
     * card hidden, because setAd ignores null.
     */
    private void loadAd() {
        NativeAd2 ad = ResultPageAdManager.getInstance().getAd();
        if (ad != null) {
            adLoaded = true;
        }

        adCard.setAd(ad);
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

}
