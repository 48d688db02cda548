/*
 * Shows one native ad inside the chat list. The constructor inflates a layout holding both a
 * content-ad view and an app-install-ad view, and caches the shared text and image children.
 * bindAd fills those children from a NativeAd2, attaches them to the ad view chosen by the ad's
 * type and download flag, and registers that view for interaction. It also passes the icon and
 * cover URLs to the gif loader with this holder as listener. The response callback puts only the
 * cover image into bodyImage, and animateIn grows the card into view.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.R;
import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.z_2;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.widget.SafeImageView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.yy.iheima.image.ImageCacheManager;

public class NativeAdHolder implements z_2.w {
    private NativeContentAdView contentAdView;
    private NativeAppInstallAdView installAdView;
    private SafeImageView bodyImage;
    private TextView headlineText;
    private TextView advertiserText;
    private TextView callToActionText;

    /**
     * Last bound ad. bindAd compares by reference and skips all work when the same instance is
     * bound again.
     */
    private NativeAd2 adData;

    private View rootView;

    /**
     * Kept in fields so the posted loader call and the response callback use the URLs of the
     * latest bound ad.
     */
    private String iconUrl;
    private String coverUrl;

    public NativeAdHolder(Context context) {
        rootView = View.inflate(context, R.layout.y_list_item_chat_message_native_ad, null);

        contentAdView = (NativeContentAdView) rootView.findViewById(R.id.native_content_ad_view);
        installAdView = (NativeAppInstallAdView) rootView.findViewById(R.id.native_app_install_ad_view);

        bodyImage = (SafeImageView) rootView.findViewById(R.id.ad_main_image);
        headlineText = (TextView) rootView.findViewById(R.id.item_rec_content);
        advertiserText = (TextView) rootView.findViewById(R.id.ad_body);
        callToActionText = (TextView) rootView.findViewById(R.id.ad_call_to_action);
    }

    public void animateIn() {
        View ad_card = rootView.findViewById(R.id.card_view);
        // Scales both axes from 0 to full size about the view's top-left corner, since no pivot is
        // given. The 400 ms delay below matches this duration.
        final ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1);
        anim.setDuration(400);
        // 当动画播放完意在中后再显示Ad标签
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.findViewById(R.id.nav_ad_flag).setVisibility(View.VISIBLE);
            }
        }, 400);
        ad_card.setVisibility(View.VISIBLE);
        ad_card.startAnimation(anim);
    }

    public void bindAd(com.cmcm.ad2.NativeAd2 ad) {
        if (adData != ad) {
            // Only type names containing "ab" pick a view: the content-ad view without the
            // download flag, the install-ad view with it, each with its own call-to-action
            // drawable. Other names skip both branches and keep the previous drawable.
            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                populateContentAd(contentAdView, ad);
                callToActionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.call_to_action_view_lite_bg, 0);
            } else if (ad.getAdTypeName().contains("ab") && ad.isDownLoadApp()) {
                populateInstallAd(installAdView, ad);
                callToActionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.call_to_action_view_install_bg, 0);
            }

            iconUrl = ad.getAdIconUrl();
            coverUrl = ad.getAdCoverImageUrl();
            // The loader calls are posted to the view's message queue, so they run after bindAd
            // returns.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ImageCacheManager.getInstance().getGifLoader().z(iconUrl, NativeAdHolder.this);
                    ImageCacheManager.getInstance().getGifLoader().z(coverUrl, NativeAdHolder.this);
                }
            });

            headlineText.setText(ad.getAdTitle());
            advertiserText.setText(ad.getAdBody());
            callToActionText.setText(ad.getAdCallToAction());

            // Unregistering first releases a view registered by an earlier bind. The else branch
            // sends any type without "ab" to the install-ad view as well.
            ad.unregisterView();
            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                ad.registerViewForInteraction(contentAdView);
            } else {
                ad.registerViewForInteraction(installAdView);
            }
            adData = ad;
        }
    }

    private void populateContentAd(NativeContentAdView adView, Object nativeAd) {
        // Both populate methods assign the same cached children. setNativeAd runs only when the
        // passed object is a NativeContentAd.
        if (adView == null || nativeAd == null) {
            return;
        }

        adView.setBodyView(bodyImage);
        adView.setHeadlineView(headlineText);
        adView.setAdvertiserView(advertiserText);
        adView.setCallToActionView(callToActionText);

        if (nativeAd instanceof NativeContentAd) {
            adView.setNativeAd((NativeContentAd) nativeAd);
        }
    }

    private void populateInstallAd(NativeAppInstallAdView adView, Object nativeAd) {
        if (adView == null || nativeAd == null) {
            return;
        }

        adView.setBodyView(bodyImage);
        adView.setHeadlineView(headlineText);
        adView.setStoreView(advertiserText);
        adView.setCallToActionView(callToActionText);

        if (nativeAd instanceof NativeAppInstallAd) {
            adView.setNativeAd((NativeAppInstallAd) (nativeAd));
        }
    }

    @Override
    public void z(VolleyError error) {
    }

    @Override
    public void z(z_2.x response, boolean requestType) {
        // Responses are matched by URL, so only the cover fills bodyImage. The icon response, and
        // responses for a URL from an earlier bind, are dropped.
        if (response != null && response.y() != null) {
            String url = response.x();
            if (url != null) {
                if (url.equals(coverUrl)) {
                    bodyImage.setImageBitmapByGlide(response.y());
                }
            }
        }
    }

    public void attachTag(){
        rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }
}
