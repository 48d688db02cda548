/*
 * Shows, in a full-screen activity, whichever native ads NativeAdManager2 has cached, binding each
 * ad's assets to views inflated from their layouts. If both an install ad and a content ad are
 * cached, both go into the same placeholder and the content ad, added last, replaces the install
 * ad. The close button finishes the activity. On destroy the cached ads are cleared and the main
 * process is signalled through the manager's service stub, so the singleton's ads are read in
 * onCreate and used up in onDestroy.
 */
package com.cmcm.admobservice;

import com.yy.iheima.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cmcm.admobservice.nativead.NativeAdManager2;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class AdDisplayActivity extends Activity implements View.OnClickListener{
    /**
     * The only view whose click onClick handles.
     */
    private View closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_display);

        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        // A null ad means that format has not loaded; its block is then skipped and the
        // placeholder keeps its layout content.
        if(NativeAdManager2.getInstance().getInstallAd() != null) {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
            NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.native_app_install_ad, null);

            populateInstallAdView(NativeAdManager2.getInstance().getInstallAd(), adView);
            // Clearing first leaves exactly one ad view in the placeholder.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }

        // Runs after the install block, so when both ads exist the content ad is the one left on
        // screen.
        if(NativeAdManager2.getInstance().getContentAd() != null) {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
            NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                    .inflate(R.layout.native_content_ad, null);

            populateContentAdView(NativeAdManager2.getInstance().getContentAd(), adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);

        }
    }

    /**
     * Every asset view is registered with the ad view before text and images are set, and
     * setNativeAd is called last, once the registrations exist.
     */
    private void populateInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView
            adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is shown; with an empty list the image view keeps whatever the
        // layout gives it.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Missing optional assets are hidden with INVISIBLE rather than GONE, so they keep their
        // space in the layout.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // A null rating hides the bar; otherwise the Double rating is narrowed to float for the
        // RatingBar.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Attached after all asset views are registered and filled.
        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * Binds a content ad. Only the headline and call-to-action text and the first image are set,
     * even though body and advertiser views are registered too.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setImageView(adView.findViewById(R.id.contentad_body));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_headline));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        // As with install ads, only the first image is used and an empty list leaves the view
        // unchanged.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Called last, after the asset views are registered.
        adView.setNativeAd(nativeContentAd);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view is ignored.
        if(v.getId() == R.id.closeButton) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the cache first makes hasAd return false for the next isAdReady query. The stub
        // then fires onAdEvent on the main-process listener, if one is registered and its binder
        // is alive.
        NativeAdManager2.getInstance().clearAds();
        NativeAdManager2.getInstance().getServiceStub().notifyMainProcess();
    }

}
