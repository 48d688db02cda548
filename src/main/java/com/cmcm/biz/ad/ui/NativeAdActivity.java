/*
 * A full-screen activity that shows the native ad held by AdUiController. onCreate binds the ad to
 * either the content-ad view or the app-install view, starts loading the cover and icon images
 * through the shared image loader, fills in the text, registers a view for interaction, and then
 * calls the controller listener's onSuccess. Image results come back through onResponse and are
 * matched to views by request URL. Leaving through back or a tap on the cover layout calls the
 * listener's onFail and finishes the activity, and each route reports its own action code.
 */
package com.cmcm.biz.ad.ui;

import com.yy.iheima.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.ImageLoader;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.ui.control.AdUiController;
import com.cmcm.infoc.report.NativeAdNewUiReport;
import com.cmcm.ipc.AdClient;
import com.cmcm.widget.SafeImageView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.YYServiceUnboundException;

public class NativeAdActivity extends BaseActivity implements View.OnClickListener, ImageLoader.ImageListener {

    private NativeContentAdView contentAdView;
    private NativeAppInstallAdView installAdView;

    private SafeImageView coverImage;
    private SafeImageView iconImage;
    private Button callToActionButton;

    private TextView headlineText;
    private TextView bodyText;

    private String coverImageUrl;
    private String adIconUrl;

    private AdStateListener adLoader;
    private NativeAdNewUiReport reporter = new NativeAdNewUiReport();

    /**
     * FLAG_ACTIVITY_NEW_TASK allows this to be started from a non-Activity context, such as an
     * application or service context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NativeAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.native_ad_activity_layout);

        coverImage = (SafeImageView) findViewById(R.id.image);
        iconImage = (SafeImageView) findViewById(R.id.icon);
        callToActionButton = (Button) findViewById(R.id.cta);
        headlineText = (TextView) findViewById(R.id.text1);
        bodyText = (TextView) findViewById(R.id.body);

        contentAdView = (NativeContentAdView) findViewById(R.id.ad_content_view);
        installAdView = (NativeAppInstallAdView) findViewById(R.id.ad_install_view);

        View adLayout = findViewById(R.id.cover_layout);

        // The ad and the callback are read from the controller singleton, so they must be set
        // there before this activity starts. With a null ad the views stay unbound, but the
        // listener still gets onSuccess.
        NativeAd2 ad = AdUiController.getInstance().getPlatformAd();
        adLoader = AdUiController.getInstance().getCallback();
        if (ad != null) {

            // For type names containing "ab", isDownLoadApp picks the view: false uses the content
            // view and true uses the install view.
            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                bindContentAd(contentAdView, ad);
            } else if (ad.getAdTypeName().contains("ab") && ad.isDownLoadApp()) {
                bindInstallAd(installAdView, ad);
            }
            // A type name containing "fb" shows the cover call-to-action, and any other type name
            // hides it.
            if (ad.getAdTypeName().contains("fb")) {
                findViewById(R.id.cover_cta).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.cover_cta).setVisibility(View.GONE);
            }
            coverImageUrl = ad.getAdCoverImageUrl();
            adIconUrl = ad.getAdIconUrl();
            // Both requests use this activity as their listener, and their results arrive through
            // onResponse.
            ImageCacheManager.getInstance().getGifLoader().get(coverImageUrl, this);
            ImageCacheManager.getInstance().getGifLoader().get(adIconUrl, this);

            headlineText.setText(ad.getAdTitle());
            bodyText.setText(ad.getAdBody());
            callToActionButton.setText(ad.getAdCallToAction());
            // The ad is unregistered first so it is not left tied to a view from an earlier
            // display.
            ad.unregisterView();
            // Only "ab" ads that are not app downloads register on the content view. Every other
            // ad, including non-"ab" ads, registers on the install view.
            if (ad.getAdTypeName().contains("ab") && !ad.isDownLoadApp()) {
                ad.registerViewForInteraction(contentAdView);
            } else {
                ad.registerViewForInteraction(installAdView);
            }
            adLayout.setOnClickListener(this);
            // Action 1 is reported only when an ad was present to show.
            reporter.reportAction((byte) 1);
        }

        if (adLoader != null) {
            adLoader.onSuccess();
        }

    }

    @Override
    protected void initAfterServiceBound() {
        super.initAfterServiceBound();
        NativeAd2 ad = AdUiController.getInstance().getPlatformAd();
        if (ad != null) {
            reportAdShow(ad);
        }
    }

    /**
     * This only sets an ad limit through AdClient, and only for type names containing "ab". If
     * that throws YYServiceUnboundException, the stack trace is printed and nothing else happens.
     */
    private void reportAdShow(NativeAd2 ad) {
        try {
            if (ad.getAdTypeName().contains("ab")) {
                AdClient.setAdLimit(100004);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The listener gets onFail before finish, and this path is used by both the back press and the
     * cover click.
     */
    private void failAndFinish() {
        if (adLoader != null) {
            adLoader.onFail();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish inside failAndFinish closes the activity.
        failAndFinish();
        // The back press reports action 2, while the cover click reports action 3.
        reporter.reportAction((byte) 2);
    }

    /**
     * Maps this activity's views onto the content-ad roles: the cover image as body, the icon as
     * logo, and the body text as advertiser. setNativeAd runs only when the object is a
     * NativeContentAd; otherwise the roles are assigned but no ad is set.
     */
    public void bindContentAd(NativeContentAdView contentAdView, Object admobAd) {
        if (contentAdView == null || admobAd == null) {
            return;
        }
        contentAdView.setBodyView(coverImage);
        contentAdView.setHeadlineView(headlineText);
        contentAdView.setLogoView(iconImage);
        contentAdView.setAdvertiserView(bodyText);
        contentAdView.setCallToActionView(callToActionButton);

        if (admobAd instanceof NativeContentAd) {
            contentAdView.setNativeAd((NativeContentAd) admobAd);
        }
    }

    /**
     * Same mapping for install ads, except the icon takes the icon role and the body text takes
     * the store role. The ad is set only for a NativeAppInstallAd.
     */
    public void bindInstallAd(NativeAppInstallAdView contentAdView, Object admobAd) {
        if (contentAdView == null || admobAd == null) {
            return;
        }
        contentAdView.setBodyView(coverImage);
        contentAdView.setHeadlineView(headlineText);
        contentAdView.setIconView(iconImage);
        contentAdView.setStoreView(bodyText);
        contentAdView.setCallToActionView(callToActionButton);

        if (admobAd instanceof NativeAppInstallAd) {
            contentAdView.setNativeAd((NativeAppInstallAd) admobAd);
        }
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
        // Volley can call onResponse immediately with a null bitmap when the image is not cached,
        // so those calls are skipped and the later call with the bitmap sets it.
        if (response != null && response.getBitmap() != null) {
            String url = response.getRequestUrl();
            if (url != null) {
                // Because of the else-if, when the cover and icon share a URL only the cover
                // receives the bitmap.
                if (url.equals(coverImageUrl)) {
                    coverImage.setImageBitmap(response.getBitmap());
                } else if (url.equals(adIconUrl)) {
                    iconImage.setImageBitmap(response.getBitmap());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        failAndFinish();
        reporter.reportAction((byte) 3);
    }
}
