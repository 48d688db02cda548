/*
 * A FrameLayout that shows one native ad as a banner. It inflates a layout holding two ad
 * containers (content and app install) and shared icon, title, body, call-to-action and divider
 * views. bindAd, and the deprecated showAd, fill the texts, choose a container from the ad's type
 * name and download flag, register that container for interaction, request the icon image
 * asynchronously and pass the title to DuplicateAdChecker. The view itself receives the image
 * response and applies a bitmap only when its URL matches the latest requested icon. hasAd reports
 * whether any ad has been bound.
 */
package com.cmcm.biz.ad.nativead.base;

import com.yy.iheima.R;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.z_2;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.nativead.DuplicateAdChecker;
import com.cmcm.util.UserIconUtil;
import com.cmcm.widget.SafeImageView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.settings.debug.DebugSettings;

public class BannerAdView extends FrameLayout implements z_2.w {

    private Context context;

    /**
     * The last bound ad; nothing in this class clears it, so hasAd stays true after the first
     * bind.
     */
    private NativeAd2 adData;

    private NativeAppInstallAdView appInstallView;
    private NativeContentAdView contentView;

    private SafeImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView ctaView;
    private View dividerView;

    /**
     * The icon URL of the latest bind; image responses for any other URL are dropped so a slow
     * earlier request cannot overwrite the current icon.
     */
    private String iconUrl;

    public BannerAdView(@NonNull Context context) {
        this(context, null);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so initViews runs exactly once per view.
     */
    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs,
                        @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the lookups below search this view's own children.
        LayoutInflater.from(context).
                inflate(R.layout.layout_banner_ad_view, this, true);

        contentView = (NativeContentAdView)
                findViewById(R.id.ad_content_view);
        appInstallView = (NativeAppInstallAdView)
                findViewById(R.id.ad_install_view);

        iconView = (SafeImageView) findViewById(R.id.ad_icon);
        titleView = (TextView) findViewById(R.id.ad_title);
        bodyView = (TextView) findViewById(R.id.ad_summary);
        ctaView = (TextView) findViewById(R.id.ad_action);

        dividerView = findViewById(R.id.ad_divider);

        // Shows a placeholder until the first icon arrives.
        iconView.setImageDrawable(UserIconUtil.getPlaceholderIcon());
    }

    /**
     * Guarded because findViewById returns null when the layout has no view with that id.
     */
    public void setDividerVisibility(int visibility) {
        if (dividerView != null) {
            dividerView.setVisibility(visibility);
        }
    }

    /**
     * A null ad does nothing, leaving any earlier content on screen; postId is used only in the
     * debug toast, and visibility is never changed here. Example: a type name containing "ab" that
     * is not a download binds the content container; "ab" with a download binds the app-install
     * container; a name without "ab" binds neither, yet registration still goes to the app-install
     * container.
     */
    public void bindAd(NativeAd2 ad, String postId) {
        if (ad != null) {
            // Resets the icon so the previous ad's icon is not shown while the new one loads.
            iconView.setImageDrawable(UserIconUtil.getPlaceholderIcon());

            if (DebugSettings.isShowBannerAdMessage()) {
                Toast.makeText(getContext(),
                        "refreshed " + ad.getAdTitle() + "\n postid:  " + postId,
                        Toast.LENGTH_SHORT).show();
            }

            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                bindContentAd(contentView, ad);
            } else if (ad.getAdTypeName().contains("ab") && ad.isDownLoadApp()) {
                bindAppInstallAd(appInstallView, ad);
            }

            iconUrl = ad.getAdIconUrl();
            // The runnable reads iconUrl when it runs, not when it is posted, so two quick binds
            // both request the newer URL.
            post(new Runnable() {
                @Override
                public void run() {
                    ImageCacheManager.getInstance().getGifLoader().z(iconUrl, BannerAdView.this);
                }
            });

            titleView.setText(ad.getAdTitle());
            bodyView.setText(ad.getAdBody());
            ctaView.setText(ad.getAdCallToAction());

            // Called before registering, so each bind starts from an unregistered ad before it is
            // attached to one container.
            ad.unregisterView();
            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                ad.registerViewForInteraction(contentView);
            } else {
                ad.registerViewForInteraction(appInstallView);
            }

            adData = ad;

            // Runs on every bind, so binding the same ad twice reports it as a duplicate the
            // second time.
            DuplicateAdChecker.getInstance().
                    checkDuplicate(ad.getAdTypeName(), ad.getAdTitle());
        }
    }

    /**
     * Same binding as bindAd plus visibility handling: a null ad keeps an earlier ad's content if
     * one exists, otherwise hides the view with GONE; a non-null ad makes the view VISIBLE before
     * binding.
     */
    @Deprecated
    public void showAd(NativeAd2 ad, String postId) {
        if (ad == null) {
            if (adData != null) {
                if (DebugSettings.isShowBannerAdMessage()) {
                    Toast.makeText(getContext(),
                            "not refresh \n postid:  " + postId,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (DebugSettings.isShowBannerAdMessage()) {
                    Toast.makeText(getContext(),
                            "no ad  \n postid:  " + postId,
                            Toast.LENGTH_SHORT).show();
                }
                setVisibility(GONE);
            }
        } else {
            if (DebugSettings.isShowBannerAdMessage()) {
                Toast.makeText(getContext(),
                        "refreshed " + ad.getAdTitle() + "\n postid:  " + postId,
                        Toast.LENGTH_SHORT).show();
            }

            setVisibility(VISIBLE);

            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                bindContentAd(contentView, ad);
            } else if (ad.getAdTypeName().contains("ab") && ad.isDownLoadApp()) {
                bindAppInstallAd(appInstallView, ad);
            }

            iconUrl = ad.getAdIconUrl();
            post(new Runnable() {
                @Override
                public void run() {
                    ImageCacheManager.getInstance().getGifLoader().z(iconUrl, BannerAdView.this);
                }
            });

            titleView.setText(ad.getAdTitle());
            bodyView.setText(ad.getAdBody());
            ctaView.setText(ad.getAdCallToAction());

            ad.unregisterView();
            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                ad.registerViewForInteraction(contentView);
            } else {
                ad.registerViewForInteraction(appInstallView);
            }

            adData = ad;

            DuplicateAdChecker.getInstance().
                    checkDuplicate(ad.getAdTypeName(), ad.getAdTitle());
        }
    }

    /**
     * Takes Object so any ad can be passed; the asset views are always assigned, but setNativeAd
     * runs only when the object is a NativeContentAd.
     */
    private void bindContentAd(NativeContentAdView adView, Object obj) {
        if (adView != null && obj != null) {
            adView.setHeadlineView(titleView);
            adView.setLogoView(iconView);
            adView.setAdvertiserView(bodyView);
            adView.setCallToActionView(ctaView);
            if (obj instanceof NativeContentAd) {
                adView.setNativeAd((NativeContentAd) obj);
            }
        }
    }

    /**
     * Same pattern for app-install ads: the store view is the body text, and setNativeAd runs only
     * when the object is a NativeAppInstallAd.
     */
    private void bindAppInstallAd(NativeAppInstallAdView adView, Object obj) {
        if (adView != null && obj != null) {
            adView.setHeadlineView(titleView);
            adView.setIconView(iconView);
            adView.setStoreView(bodyView);
            adView.setCallToActionView(ctaView);
            if (obj instanceof NativeAppInstallAd) {
                adView.setNativeAd((NativeAppInstallAd) obj);
            }
        }
    }

    /**
     * Load errors are ignored, so the placeholder icon stays.
     */
    @Override
    public void z(VolleyError volleyError) {

    }

    @Override
    public void z(z_2.x imageResponse, boolean isImmediate) {
        // Ignores a null response or null y(), and applies y() to the icon only when x() equals
        // the current iconUrl.
        if (imageResponse != null && imageResponse.y() != null) {
            String url = imageResponse.x();
            if (url != null && url.equals(iconUrl)) {
                iconView.setImageBitmapByGlide(imageResponse.y());
            }
        }
    }

    public boolean hasAd() {
        return adData != null;
    }
}
