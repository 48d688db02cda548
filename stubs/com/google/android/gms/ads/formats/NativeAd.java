// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): base of the native ad formats. The
// stand-in loader never fills, so no native ad is ever made; the types let the app's code run.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
