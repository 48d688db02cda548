package com.cmcm.adsdk.interstitial;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.adsdk.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdManagerTest {

    @Test
    public void eachSourceFailsInTurnThenTheLoadFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        CMAdManager.applicationInit(activity, "pub", "");
        CMAdManager.createFactory().addLoaderClass("mpi", "com.cmcm.adsdk.adapter.MopubInterstitialAdapter");
        CMAdManager.createFactory().addLoaderClass("applovini", "com.cmcm.adsdk.adapter.ApplovinInterstitialAdapter");
        CMAdManagerFactory.setDefaultConfig("{\"poslist\":[{\"posid\":\"701\",\"info\":["
                + "{\"name\":\"mpi\",\"parameter\":\"unit-1\"},"
                + "{\"name\":\"applovini\",\"parameter\":\"zone-1\"}]}]}", false);
        final List<String> events = new ArrayList<>();
        InterstitialAdManager manager = new InterstitialAdManager(activity, "701");
        manager.setInterstitialCallBack(new InterstitialAdCallBack() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode) {
                events.add("failed " + errorCode);
            }

            @Override
            public void onAdDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        });

        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals("failed " + Const.ERROR_NO_FILL, events.get(0));
        assertFalse(manager.isReady());
        // Nothing loaded, so showing does nothing.
        manager.showAd();
        assertEquals(1, events.size());
    }

    @Test
    public void aSourceWithoutPlacementIsSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        CMAdManager.applicationInit(activity, "pub", "");
        CMAdManager.createFactory().addLoaderClass("applovini", "com.cmcm.adsdk.adapter.ApplovinInterstitialAdapter");
        CMAdManagerFactory.setDefaultConfig("{\"poslist\":[{\"posid\":\"702\",\"info\":["
                + "{\"name\":\"fb\",\"parameter\":\"x\"},"
                + "{\"name\":\"applovini\",\"parameter\":\"\"}]}]}", false);
        final int[] failure = {0};
        InterstitialAdManager manager = new InterstitialAdManager(activity, "702");
        manager.setInterstitialCallBack(new InterstitialAdCallBack() {
            public void onAdLoaded() { }
            public void onAdLoadFailed(int errorCode) { failure[0] = errorCode; }
            public void onAdDisplayed() { }
            public void onAdDismissed() { }
            public void onAdClicked() { }
        });

        manager.loadAd();

        // "fb" has no loader and applovin rejects the empty placement at once (10009).
        assertEquals(Const.ERROR_NO_FILL, failure[0]);
    }
}
