/*
 * Fills an AdCache with Google Mobile Ads interstitials for an ad unit chosen by each subclass.
 * load passes the placement id and the caller's listener to one InterstitialLoader. The loader
 * builds an InterstitialAd, attaches a listener, and sends an AdRequest filled from AdSdkManager's
 * user info. On a successful load the ad is wrapped in an AdmobAdObject and appended to the
 * inherited ads list, then the listener's onDone runs. Subclasses supply getPlacementId and
 * getCachePriority.
 */
package galrerio.interstitialplatform;

import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import galrerio.adcache.AdCache;
import galrerio.adobject.AdObject;
import galrerio.adobject.AdmobAdObject;
import galrerio.core.AdSdkManager;
import galrerio.core.AdStatusReporter;
import galrerio.core.AdUserInfo;

public abstract class GoogleBasePlatform extends AdCache {
    private InterstitialLoader loader;
    public GoogleBasePlatform(int ad_cap) {
        super(ad_cap);
        loader = new InterstitialLoader();
    }

    @Override
    public void load(galrerio.adobject.AdObject.ShowListener showListener) {
        // A null or empty placement id makes loadInterstitial do nothing, so no request is sent,
        // no ad is added and the listener is never called.
        loader.loadInterstitial(getPlacementId(), showListener);
        Log.d("new_ad", "GoogleBasePlatform requestAd, id = "+getPlacementId()+", scene = "+getCapacity());
    }

    private void addInterstitialAd(InterstitialAd ad) {
        if (null != ad) {
            AdmobAdObject adObject = new AdmobAdObject();
            adObject.setup(ad, getCapacity(), getCachePriority());
            ads.add(adObject);
        }
    }

    private class InterstitialLoader{
        private AdUserInfo tracker = AdSdkManager.getInstance().getUserInfo();
        private AdStatusReporter reporter;

        private InterstitialLoader(){
            if (null != tracker) {
                tracker.refresh();
            }
            reporter = AdSdkManager.getInstance().getStatusReporter();
        }

        /**
         * Each call creates a new InterstitialAd with AdSdkManager's context. The ad is final so
         * the anonymous listener adds exactly this ad to the cache.
         */
        private void loadInterstitial(String id, @NonNull final AdObject.ShowListener listener){
            if (!TextUtils.isEmpty(id)) {
                final InterstitialAd ad = new InterstitialAd(AdSdkManager.getInstance().getContext());
                ad.setAdUnitId(id);
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d("new_ad", "GoogleBasePlatform requestAd, id = "+getPlacementId()+", scene = "+getCapacity()+" success!");
                        if (null != reporter) {
                            reporter.onStatusChanged(1);
                        }
                        // The ad goes into the cache before onDone runs, so a listener that reacts
                        // at once already finds it in ads.
                        addInterstitialAd(ad);
                        if (null != listener) {
                            listener.onDone();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A failed load adds nothing and does not call the listener; only the SDK
                        // error code reaches the reporter.
                        super.onAdFailedToLoad(i);
                        if (null != reporter) {
                            reporter.onProgress(1, i);
                        }
                    }
                });
                sendRequest(ad);
            }
        }

        /**
         * Copies only the user details that are set. An empty name, a null location or birth date,
         * or an age of 0 leaves that field out of the request.
         */
        private void sendRequest(InterstitialAd ad) {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (null != tracker) {
                String user_name = tracker.getUserName();
                Location location = tracker.getLocation();
                int age = tracker.getAge();
                Date birth = tracker.getBirthDate();
                if (!TextUtils.isEmpty(user_name)) {
                    builder.setContentUrl(user_name);
                }
                if (null != location) {
                    builder.setLocation(location);
                }
                if (0 != age) {
                    builder.setGender(age);
                }
                if (null != birth) {
                    builder.setBirthday(birth);
                }
            }
            AdRequest request = builder.build();
            try {
                ad.loadAd(request);
            } catch (Exception e) {
            }
            if (null != reporter) {
                reporter.onError(1);
            }
        }
    }
}
