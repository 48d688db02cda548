/*
 * Shows one native ad as a card that stays hidden until its cover image arrives. The constructors
 * inflate the layout and look up the asset views. setAd binds the ad to one of two ad view
 * wrappers, copies its texts into the views, requests the cover and icon images through the loader
 * and registers the ad for interaction. The loader calls back into z, which matches each result
 * against the stored URLs and reveals the card when the cover image arrives. Clicks on the content
 * area go to the last ad passed to setAd.
 */
package com.cmcm.biz.callreport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.z_2;
import com.cmcm.ad2.NativeAd2;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.sdk.util.SdkLog;
import com.yy.iheima.R;

/**
 * Takes clicks on the content area and receives image results from the loader through the two z
 * callbacks.
 */
public class CallResultAdCardView extends LinearLayout implements View.OnClickListener,
        z_2.w {
    /**
     * for content ad view
     */
    private NativeContentAdView contentAdView;
    /**
     * for app install ad view
     */
    private NativeAppInstallAdView appInstallAdView;
    /**
     * image resource url
     */
    private String coverImageUrl;
    /**
     * Kept so the image callback can tell which request a result belongs to; each setAd overwrites
     * both, so a result whose string matches neither is dropped.
     */
    private String iconUrl;
    private z_2 adLoader;

    /**
     * Null until setAd gets a non-null ad; onClick does nothing while it is null.
     */
    private NativeAd2 currentAd;

    /**
     * Ad view
     */
    private ImageView coverImageView;
    private ImageView iconView;
    private TextView headlineView;
    private TextView advertiserView;
    private TextView ctaView;
    private LinearLayout contentLayout;

    public CallResultAdCardView(Context context) {
        this(context, null);
    }

    public CallResultAdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CallResultAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // One loader is fetched here and reused for every image request made in setAd.
        adLoader = ImageCacheManager.getInstance().getPassThroughLoader();

        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the lookups below search those children.
        View rootView = inflate(context, R.layout.call_result_ad_card, this);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_ad_layout);
        coverImageView = (ImageView) rootView.findViewById(R.id.content_image);

        iconView = (ImageView) rootView.findViewById(R.id.content_logo);

        headlineView = (TextView) rootView.findViewById(R.id.content_title);

        View cmAdChoiceView = rootView.findViewById(R.id.cm_ad_choice);
        cmAdChoiceView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                SdkLog.verbose("adchoice", "click!!");
            }
        });

        advertiserView = (TextView) rootView.findViewById(R.id.content_descriptors);

        ctaView = (TextView) rootView.findViewById(R.id.content_call_to_action);
        // Only the content layout forwards clicks to the ad; the ad-choice view above only logs
        // its clicks.
        contentLayout.setOnClickListener(this);

        contentAdView = (NativeContentAdView) rootView.findViewById(R.id.ad_content_view);
        appInstallAdView = (NativeAppInstallAdView) rootView.findViewById(R.id.ad_app_install_view);

        // Hidden from the start; only the cover image callback makes the card visible, so a card
        // that never gets an ad never shows.
        setVisibility(View.GONE);
    }

    /**
     * 设置广告内容
     */
    public void setAd(NativeAd2 ad) {
        SdkLog.info("CallResultAdCardView",
                "setAd, ad == null ? " + (ad == null));
        if (ad != null) {
            // The wrapper depends on the ad's type name and download flag: a type name containing
            // "ab" goes to the content view when the ad does not download an app, and to the
            // app-install view when it does; any other type binds neither wrapper.
            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                bindContentAdView(contentAdView, ad);
            } else if (ad.getAdTypeName().contains("ab") && ad.isDownLoadApp()) {
                bindAppInstallAdView(appInstallAdView, ad);
            }
            coverImageUrl = ad.getAdCoverImageUrl();
            // Hidden again for each new ad, so the card stays out of sight until this ad's cover
            // image reaches z, even if an earlier ad had made it visible.
            setVisibility(View.GONE);
            iconUrl = ad.getAdIconUrl();
            String title = ad.getAdTitle();
            String description = ad.getAdBody();
            SdkLog.info("CallResultAdCardView", "ad url = " + coverImageUrl
                    + ", title = " + title + ", description = " + description);
            // Both requests use this view as the callback target and are told apart only by URL;
            // if the cover and icon URLs are equal, the cover branch takes the result and the icon
            // stays unset.
            adLoader.z(coverImageUrl, this);
            adLoader.z(iconUrl, this);
            headlineView.setText(title);
            advertiserView.setText(description);
            ctaView.setText(ad.getAdCallToAction());

            ad.unregisterView();

            // The content view is registered only in the case where it was bound; every other ad,
            // including one whose type name lacks "ab", is registered with the app-install view.
            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                ad.registerViewForInteraction(contentAdView);
            } else {
                ad.registerViewForInteraction(appInstallAdView);
            }

            // Stored after registration, so onClick forwards to this ad from now on.
            this.currentAd = ad;
        }
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given {@link
     * NativeContentAd}.
     *
     * @param contentAdObj the object containing the ad's assets
     */
    public void bindContentAdView(NativeContentAdView adView, Object contentAdObj) {
        // Returns without touching any view when either argument is null.
        if (adView == null || contentAdObj == null) {
            return;
        }
        // Set the ad asset views.
        adView.setBodyView(coverImageView);
        adView.setHeadlineView(headlineView);
        adView.setLogoView(iconView);
        adView.setAdvertiserView(advertiserView);
        // The whole content layout serves as the call-to-action view, and it also carries this
        // class's own click listener.
        adView.setCallToActionView(contentLayout);
        // Assign native ad object to the native view.
        if (contentAdObj instanceof NativeContentAd) {
            // Only an actual NativeContentAd is attached; for any other object only the asset
            // views above are set.
            adView.setNativeAd((NativeContentAd) contentAdObj);
        }

    }

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link NativeAppInstallAd}.
     *
     * @param nativeAppInstallAdObj the object containing the ad's assets
     */
    public void bindAppInstallAdView(NativeAppInstallAdView adView, Object nativeAppInstallAdObj) {
        if (adView == null || nativeAppInstallAdObj == null) {
            return;
        }
        // Set the ad asset views.
        adView.setBodyView(coverImageView);
        adView.setHeadlineView(headlineView);
        adView.setIconView(iconView);
        adView.setStoreView(advertiserView);
        // Mirrors bindContentAdView, except that the icon slot takes the logo view and the store
        // slot takes the description view.
        adView.setCallToActionView(contentLayout);
        // Assign native ad object to the native view.
        if (nativeAppInstallAdObj instanceof NativeAppInstallAd) {
            // Only an actual NativeAppInstallAd is attached; for any other object only the asset
            // views are set.
            adView.setNativeAd((NativeAppInstallAd) nativeAppInstallAdObj);
        }
    }

    /**
     * Ignores a null response or one with no bitmap in y(). A bitmap whose x() string equals
     * coverImageUrl fills the cover and reveals the card, one that equals iconUrl fills the icon,
     * and any other is dropped.
     */
    @Override public void z(z_2.x response, boolean isCache) {
        if (response != null && response.y() != null) {
            String url = response.x();
            if (url != null) {
                if (url.equals(coverImageUrl)) {
                    coverImageView.setImageBitmap(response.y());
                    setVisibility(View.VISIBLE);
                } else if (url.equals(iconUrl)) {
                    iconView.setImageBitmap(response.y());
                }
            }
        }
    }

    /**
     * Failures are ignored: a failed cover leaves the card hidden, and a failed icon leaves the
     * icon view as it was.
     */
    @Override public void z(VolleyError error) {
    }

    /**
     * Only the content layout is wired to this listener; until a non-null ad has been set, the
     * click does nothing.
     */
    @Override public void onClick(View view) {
        if (currentAd != null) {
            currentAd.handleClick();
        }
    }
}
