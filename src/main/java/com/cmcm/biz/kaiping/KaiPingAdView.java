/*
 * A full-size splash ad view. It inflates a layout with a cover image, body text, a call-to-action
 * button and a skip view, then binds a NativeAd2 to them. For ad types whose name contains "ab",
 * the same child views are also handed to a Google content or app-install ad view, and the ad
 * registers that container for interaction. The cover image loads asynchronously and fades in. The
 * skip view gets a SkipBoundDrawable whose countdown end, like a tap on the skip view, calls the
 * OnSkipListener.
 */
package com.cmcm.biz.kaiping;

import com.yy.iheima.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.ImageLoader;
import com.alterel.security.util.DimenUtils;
import com.cmcm.infoc.report.KaipingAdReport;
import com.cmcm.ad2.NativeAd2;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.yy.iheima.image.ImageCacheManager;

public class KaiPingAdView extends LinearLayout implements View.OnClickListener, ImageLoader.ImageListener {

    private ImageView coverImage;
    private TextView bodyText;
    private Button callToActionButton;
    private NativeContentAdView contentAdView;
    private NativeAppInstallAdView appInstallAdView;
    private View skipView;
    private OnSkipListener skipListener;
    private ImageLoader imageLoader;
    private String imageUrl;
    private NativeAd2 nativeAd;

    private KaipingAdReport reporter;

    public KaiPingAdView(Context context) {
        this(context, null);
    }

    public KaiPingAdView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public KaiPingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        imageLoader = ImageCacheManager.getInstance().getPassThroughLoader();
        // Inflating with this as root attaches the layout directly as children of this
        // LinearLayout.
        View container = inflate(context,R.layout.kaiping_ad_new_layout,KaiPingAdView.this);
        coverImage = (ImageView) container.findViewById(R.id.cover_image);
        bodyText = (TextView) container.findViewById(R.id.body_text);
        callToActionButton = (Button) container.findViewById(R.id.call_to_action);
        callToActionButton.setOnClickListener(this);
        contentAdView = (NativeContentAdView) container.findViewById(R.id.content_ad_view);
        appInstallAdView = (NativeAppInstallAdView)container.findViewById(R.id.app_install_ad_view);
        skipView = container.findViewById(R.id.skip_view);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipListener != null) {
                    skipListener.onSkip();
                }
                // Reported on every tap, whether or not a listener is set.
                reporter.reportKaipingAd((byte)4);
            }
        });
        reporter = new KaipingAdReport();
    }

    public interface OnSkipListener {
        void onSkip();
    }

    /**
     * The drawable calls the same listener as a skip tap when its border animation ends. That
     * animation starts once the skip view gives the background its bounds during layout.
     */
    public void startSkipCountdown(OnSkipListener listener, long duration) {
        skipListener = listener;
        SkipBoundDrawable drawable = new SkipBoundDrawable(getContext());
        drawable.setDuration(duration);
        drawable.setSkipListener(skipListener);
        drawable.setFillColor(0x80838383);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.cpu_kaiping_ad_new_skip_btn_boundary_corner_radius));
        drawable.setStrokeColor(0xFF6FBDFF);

        skipView.setBackgroundDrawable(drawable);
    }

    /**
     * A null ad leaves the view unchanged.
     */
    public void setAd(NativeAd2 nativeAd) {
        if (null != nativeAd){
            // A type containing "ab" binds as a content ad when it is not an app download and as
            // an app-install ad when it is. Other types get neither binding.
            if(nativeAd.getAdTypeName().contains("ab") && !nativeAd.isDownLoadApp()){
                bindContentAd(contentAdView, nativeAd);
            }else if(nativeAd.getAdTypeName().contains("ab") && nativeAd.isDownLoadApp()){
                bindAppInstallAd(appInstallAdView, nativeAd);
            }
            imageUrl = nativeAd.getAdCoverImageUrl();
            imageLoader.get(imageUrl, this);
            bodyText.setText(nativeAd.getAdBody());
            callToActionButton.setText(nativeAd.getAdCallToAction());

            nativeAd.unregisterView();
            if(nativeAd.getAdTypeName().contains("ab") && !nativeAd.isDownLoadApp()){
                nativeAd.registerViewForInteraction(contentAdView);
            }else {
                nativeAd.registerViewForInteraction(appInstallAdView);
            }

            this.nativeAd = nativeAd;
        }
    }

    /**
     * Maps the shared child views onto the content ad view: the cover image as body, the text as
     * advertiser and the button as call to action. The native ad itself is set only when the
     * object is a NativeContentAd; otherwise only the view mapping is applied.
     */
    public void bindContentAd(NativeContentAdView contentAdView, Object ad){
        if (contentAdView == null || ad == null){
            return;
        }
        contentAdView.setBodyView(coverImage);
        contentAdView.setAdvertiserView(bodyText);
        contentAdView.setCallToActionView(callToActionButton);
        if (ad instanceof NativeContentAd) {
            contentAdView.setNativeAd((NativeContentAd)ad);
        }
    }

    /**
     * Same mapping for app-install ads, except that the body text is used as the store view.
     * setNativeAd runs only for a NativeAppInstallAd.
     */
    public void bindAppInstallAd(NativeAppInstallAdView appInstallAdView, Object ad){
        if (appInstallAdView == null || ad == null){
            return;
        }
        appInstallAdView.setBodyView(coverImage);
        appInstallAdView.setStoreView(bodyText);
        appInstallAdView.setCallToActionView(callToActionButton);
        if (ad instanceof NativeAppInstallAd) {
            appInstallAdView.setNativeAd((NativeAppInstallAd)ad);
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isCache) {
        // Responses without a bitmap are skipped. Comparing with imageUrl drops replies for a URL
        // other than the one set last.
        if (response != null && response.getBitmap() != null) {
            String url = response.getRequestUrl();
            if (url != null && url.equals(imageUrl)) {
                coverImage.setImageBitmap(response.getBitmap());
                fadeIn(coverImage);
            }
        }
    }

    private void fadeIn(View view) {
        view.setAlpha(0f);
        // Fades the alpha from 0 to 1 over 300 ms.
        view.animate().alpha(1f).setDuration(300).start();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onClick(View v) {
        // Taps on the button go to the ad's own click handling; before setAd there is no ad, so
        // nothing happens.
        if (nativeAd != null){
            nativeAd.handleClick();
        }
    }
}
