/*
 * Wraps an Admob InterstitialAd. bindAd resolves the priority from the display type and the ad
 * unit id, and gives the ad a one-hour lifetime starting at bind time. isValid requires the ad to
 * be loaded and still within that hour. show3 reports an event, then displayAd attaches a listener
 * and shows the ad. The listener turns open and close events into AdCallback calls, mapping the
 * ad's level group to a fixed reward value.
 */
package galrerio.adobject;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import galrerio.core.AdEventReporter;
import galrerio.core.AdSdkManager;
import galrerio.util.CacheFreshness;

/**
 * Admob 插屏广告对象
*/

public class AdmobAdObject extends AdObject<InterstitialAd> {
    AdEventReporter eventReporter;

    public AdmobAdObject(){
        eventReporter = AdSdkManager.getInstance().getEventReporter();
    }

    @Override
    public void show3(AdCallback callback) {
        // The event is reported before displayAd, even when displayAd returns early because the ad
        // is not loaded.
        eventReporter.reportEvent(ad.getAdUnitId());
        displayAd(callback);
        Log.d("new_ad", "AdmobAdObject show : " + ad.getAdUnitId());
    }
    @Override
    protected void bindAd(InterstitialAd curAd, int displayType) {
        String placementId = curAd.getAdUnitId();
        priority = lookupPriority(displayType, placementId);
        Log.d("new_ad", "AdmobAdObject placementId = " + placementId + ", priority = " + priority);
        // 60 × 60 × 1000 = 3,600,000 ms, measured from the createTime set next.
        cacheTime = 60 * 60 * 1000L;//缓存一小时
        createTime = System.currentTimeMillis();
        ad = curAd;
    }

    @Override
    public boolean isValid() {
        if (ad == null || !ad.isLoaded()) {
            return false;
        }
        return CacheFreshness.isFresh(cacheTime, createTime);
    }
    private void displayAd(final AdCallback callback) {
        // Returns without calling the callback when there is nothing loaded to show.
        if (ad == null || !ad.isLoaded()) {
            return;
        }
        // The listener is set at show time, so it carries this show's callback.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                // Leaving the app is reported as an impression.
                eventReporter.reportImpression();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onClosed();
                }

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (callback != null) {
                    // The level comes from the owning cache through setup. Levels outside these
                    // two groups of three get neither a toast nor onReward.
                    switch (getLevel()) {
                        case 1048577:
                        case 1048578:
                        case 1048579:
                            // The toast is shown only while the availability check is enabled.
                            if(AdSdkManager.getInstance().getAvailabilityCheck().isEnabled()) {
                                Toast.makeText(AdSdkManager.getInstance().getContext() ,"admob 插屏",Toast.LENGTH_SHORT).show();
                            }
                            callback.onReward(2097153);
                            break;
                        case 1114113:
                        case 1114114:
                        case 1114115:
                            if(AdSdkManager.getInstance().getAvailabilityCheck().isEnabled()) {
                                Toast.makeText(AdSdkManager.getInstance().getContext() ,"adx 插屏",Toast.LENGTH_SHORT).show();
                            }
                            callback.onReward(2097154);
                            break;

                    }

                }



            }
        });
        // Shown after the listener is attached, so the open and close events reach it.
        ad.show();
    }


}
