package com.cmcm.biz.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Binder;
import android.view.View;

import com.cmcm.ad.ICMAdClient;
import com.cmcm.adsdk.base.CMBaseNativeAd;
import com.cmcm.adsdk.nativead.CMNativeAd;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.PegasiCacheData;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.platform.InitAdPlatform;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.client.ICMClient;
import com.cmcm.kinfoc2.ReportManager;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.client.IYYClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;


/**
 * The ad manager picks, among the interstitial-type platforms in their list order, the one whose
 * cache holds an ad: a ranked ad moves its platform to the front, platforms without one hand over
 * to the next, and with none left nothing is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    private Activity activity;
    /** The reward percent the bound ad service answers (RewardPercentLogic's result). */
    private static volatile int rewardPercent = 100;

    /** Answers of the bound ad service: ads shown (isEnabled false hides none). */
    private static Object adService(String method, Class<?> type) {
        switch (method) {
            case "isEnabled":
                return false;
            case "getTimeout":
                return rewardPercent;
            default:
                break;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        return null;
    }

    private static void bindService(Object client) throws Exception {
        Field field = YYGlobals.class.getDeclaredField("service");
        field.setAccessible(true);
        field.set(null, client);
    }

    @Before
    public void setUp() throws Exception {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        // The usage reports the manager sends, as the app's start sets them up.
        ReportManager.init(RuntimeEnvironment.getApplication(), false, false);
        ClassLoader loader = getClass().getClassLoader();
        final ICMAdClient ads = (ICMAdClient) Proxy.newProxyInstance(loader, new Class<?>[] {ICMAdClient.class},
                (proxy, method, args) -> adService(method.getName(), method.getReturnType()));
        final ICMClient cm = (ICMClient) Proxy.newProxyInstance(loader, new Class<?>[] {ICMClient.class},
                (proxy, method, args) -> method.getName().equals("getAdService") ? ads : null);
        final Binder binder = new Binder();
        bindService(Proxy.newProxyInstance(loader, new Class<?>[] {IYYClient.class},
                (proxy, method, args) -> method.getName().equals("getPushChannel") ? cm
                        : method.getName().equals("asBinder") ? binder : null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().initAndShowPlatforms(activity);
    }

    @After
    public void tearDown() throws Exception {
        rewardPercent = 100;
        bindService(null);
    }

    private static CMNativeAd nativeAd(String placementId) {
        CMBaseNativeAd raw = new CMBaseNativeAd() {
            @Override
            public String getAdTypeName() {
                return "fb";
            }

            @Override
            public void handleClick() {
            }

            @Override
            public boolean registerViewForInteraction(View clickReceiver) {
                return true;
            }

            @Override
            public void unregisterView() {
            }

            @Override
            public Object getAdObject() {
                return this;
            }
        };
        raw.setCacheTime(60 * 60 * 1000L);
        return new CMNativeAd(raw, placementId, "fb");
    }

    @Test
    public void rankedAdIsPromotedOverThePlatformsListedBefore() {
        // The interstitial platforms listed before pegasi (admob, adx, pegasi dialog) hold nothing;
        // the placement's level (4 in the built-in levels) moves pegasi to the front.
        CMNativeAd ad = nativeAd("FB_PLACEMENT_ID_1");
        AdPlatformUtil.getPrimaryPlatform().addNativeAd(ad);
        assertEquals(4, AdPlatformUtil.getPrimaryPlatform().getTopLevel());

        AdMeta meta = AdManager.getInstance().fetchAdMeta(1, 2);

        assertNotNull(meta);
        assertEquals(InitAdPlatform.PEGASIPLATFORM.getAdPlatformId(), meta.getCurrentAdPlatformId());
        assertEquals("pegasi", meta.getCurrentAdPlatformStr());
        assertSame(ad, ((PegasiCacheData) meta.getAdCacheData()).getINativeAd());
        // A reward percent of 100 makes the shown ad pay; 0 (the daily limit reached) never does.
        assertTrue(meta.getCanReward());
        rewardPercent = 0;
        AdPlatformUtil.getPrimaryPlatform().addNativeAd(nativeAd("FB_PLACEMENT_ID_1"));
        AdMeta capped = AdManager.getInstance().fetchAdMeta(1, 2);
        assertEquals(0, capped.getRewardPrecent());
        assertTrue(!capped.getCanReward());
    }

    @Test
    public void unrankedAdIsReachedByFallingBackPastTheEmptyPlatforms() {
        CMNativeAd ad = nativeAd("unranked-placement");
        AdPlatformUtil.getPrimaryPlatform().addNativeAd(ad);
        assertEquals(0, AdPlatformUtil.getPrimaryPlatform().getTopLevel());

        AdMeta meta = AdManager.getInstance().fetchAdMeta(1, 2);

        assertNotNull(meta);
        assertEquals(InitAdPlatform.PEGASIPLATFORM.getAdPlatformId(), meta.getCurrentAdPlatformId());
        assertSame(ad, ((PegasiCacheData) meta.getAdCacheData()).getINativeAd());
    }

    @Test
    public void withNoAdAnywhereNothingIsShownAndTheCallerIsClosed() {
        final boolean[] closed = {false};
        AdManager.getInstance().showAdWithCallback(activity, 1, 2, true, new AdStateListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onClose() {
                closed[0] = true;
            }
        });

        assertTrue(closed[0]);
        assertNull(AdManager.getInstance().fetchAdMeta(1, 2));
    }
}
