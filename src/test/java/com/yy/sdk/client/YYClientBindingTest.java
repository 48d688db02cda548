package com.yy.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.infoc.reporter.InfocReporter;
import com.cmcm.kinfoc2.ReportManager;

import com.yy.iheima.MyApplication;
import com.yy.iheima.advert.AdvertManager;

import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.module.purchase.PurchaseService;
import com.yy.sdk.module.purchase.VerifyOrderListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.proto.dialback.PAccountDetailsRes;
import com.yy.sdk.protocol.advert.AdvertInfo;
import com.yy.sdk.protocol.advert.GetAdvertRes;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.service.YYService;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sg.bigo.svcapi.listener.ConnStatListener;
import sg.bigo.svcapi.proto.ProtoCodec;

/** The UI binds YYService, whose binder is its YYClient, and reads the account through the outlets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YYClientBindingTest {

    private Application app;
    private YYClient client;

    @Before
    public void bindService() {
        app = RuntimeEnvironment.getApplication();
        // what the service process's start sets up before the service is created
        AppContextHolder.setContext(app);
        ReportManager.init(app, false, false);
        InfocReporter.getInstance().register();
        YYService service = Robolectric.setupService(YYService.class);
        IBinder binder = service.onBind(new Intent(app, YYService.class));
        client = YYService.getBigoSdk();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), binder);
        YYGlobals.bind(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbind() {
        YYGlobals.serviceConnection.onServiceDisconnected(new ComponentName(app, YYService.class));
    }

    @Test
    public void outletsReadTheAccountOfTheBoundService() throws Exception {
        assertTrue(YYGlobals.isBound());
        client.getSdkConfig().setUid(4242);
        client.getSdkConfig().setCookie(new byte[]{1, 2, 3});

        assertEquals(4242, AccountOutlets.getUid());
        assertTrue(AccountOutlets.isLoggedIn());

        AccountOutlets.setName("Ann");
        assertEquals("Ann", client.getSdkConfig().getAppUserData().nickName);
        assertEquals("Ann", AccountOutlets.getName());
    }

    @Test
    public void settingsAndSessionClearKeepTheUid() throws Exception {
        IYYConfig config = YYGlobals.getConfigManager();
        client.getSdkConfig().setUid(7);
        client.getSdkConfig().setCookie(new byte[]{9});

        assertTrue(config.setSettingFlag(IYYConfig.SETTING_NIGHT_MODE, true));
        assertTrue(config.getSettingFlag(IYYConfig.SETTING_NIGHT_MODE));
        assertTrue(client.getSdkConfig().getSdkUserData().enableNightMode);

        assertTrue(config.clearAccountData(IYYConfig.CLEAR_SESSION));
        assertNull(config.getAccountBytes(IYYConfig.ACCOUNT_COOKIE));
        assertEquals(7, config.getAccountInt(IYYConfig.ACCOUNT_UID));
        assertFalse(config.clearAccountData(99));
    }

    @Test
    public void logoutSignsOut() throws Exception {
        client.getSdkConfig().setUid(5);
        client.getSdkConfig().setCookie(new byte[]{1});
        client.init();
        assertEquals(5, YYClient.loginUid);
        AccountOutlets.logout();
        assertEquals(0, YYClient.loginUid);
        assertFalse(AccountOutlets.isCookieValid());
    }

    /** A packet as linkd delivers it: header (length, uri, resCode 200), then the body. */
    private static ByteBuffer packet(int uri, ByteBuffer body) {
        body.flip();
        ByteBuffer bb = ByteBuffer.allocate(10 + body.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(10 + body.remaining()).putInt(uri).putShort((short) 200).put(body);
        bb.flip();
        return bb;
    }

    @Test
    public void creditsTheServerPushesAreReadThroughTheDialbackOutlet() throws Exception {
        ByteBuffer details = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
        // appId, uid, quota 0 (details to keep), total 300, used 40, remain, forever, seqId, empty map
        details.putInt(0).putInt(4242).putInt(0).putInt(300).putInt(40).putInt(0).putInt(0).putInt(9).putInt(0);

        client.getLinkd().onPacket(PAccountDetailsRes.uri, packet(PAccountDetailsRes.uri, details), true);

        assertEquals(300.0, DialbackOutlet.getCreditTotal(), 0.0);
        assertEquals(40.0, DialbackOutlet.getCreditUsed(), 0.0);
    }

    @Test
    public void purchaseTheServerFindsUnpaidReachesTheAppAsVerifyError() throws Exception {
        PurchaseService purchase = YYGlobals.getService().getPurchaseService();
        final int[] result = new int[2];
        purchase.verifyOrder(77L, "token", "credits_100", "app.package", new VerifyOrderListener.Stub() {
            public void onVerifySuccess(int code, int status, long orderId) {
                result[0] = 1;
            }

            public void onVerifyError(int code, long orderId) {
                result[0] = 2;
                result[1] = code;
            }
        });
        // the request waits in the link's resend queue; it does not spin the main thread
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        assertTrue(main.isIdle());

        // the server's verify answer: seq 1, order 77, result 402, message
        ByteBuffer answer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        answer.putInt(0).putInt(0).putInt(1);
        answer.putLong(77L).putShort((short) 402).putShort((short) 0).putInt(0);
        ProtoCodec.marshall(answer, "unpaid");
        answer.flip();
        client.getLinkd().onPacket(782536, answer, false);

        assertEquals(2, result[0]);
        assertEquals(402, result[1]);
    }

    @Test
    public void advertsTheServerAnswersReachTheAppsAdvertManager() throws Exception {
        // the app process's context, which MyApplication sets on its start
        Field appContext = MyApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        // the request takes the link's next sequence number
        int seq = client.getLinkd().nextSeqId() + 1;
        AdvertManager.getInstance(app).fetchAdverts();

        long now = System.currentTimeMillis() / 1000;
        GetAdvertRes res = new GetAdvertRes();
        res.seqId = seq;
        res.resCode = 200;
        AdvertInfo info = new AdvertInfo();
        info.id = 31;
        info.text = "Free minutes";
        info.linkUrl = "https://example.com/a";
        info.beginTime = now - 60;
        info.endTime = now + 3600;
        info.device_type = 2;
        res.adverts.add(info);
        ByteBuffer body = ByteBuffer.allocate(res.size()).order(ByteOrder.LITTLE_ENDIAN);
        res.marshall(body);
        client.getLinkd().onPacket(GetAdvertRes.uri, packet(GetAdvertRes.uri, body), true);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences kept = app.getSharedPreferences("ADVERT2", 0);
        assertEquals("31;", kept.getString("ADVERT2_IDS", ""));
        assertEquals("Free minutes", kept.getString("ADVERT2_TEXT_31", ""));
    }

    @Test
    public void outletCallRightAfterTheServiceDropsThrowsUntilTheRebindArrives() throws Exception {
        YYGlobals.serviceConnection.onServiceDisconnected(new ComponentName(app, YYService.class));
        try {
            DialbackOutlet.getCreditTotal();
            fail("the service is not bound");
        } catch (YYServiceUnboundException expected) {
        }

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.0, DialbackOutlet.getCreditTotal(), 0.0);
    }

    @Test
    public void connectWithoutCookieIsRefusedAndTheAppHearsTheLinkState() throws Exception {
        final int[] heard = {-1};
        LinkdStatus.addConnListener(new ConnStatListener() {
            public void onConnStatChanged(int state) {
                heard[0] = state;
            }
        });
        final int[] failure = {0};
        assertTrue(LinkdStatus.connect(new ILoginResultListener.Stub() {
            public void onLoginSuccess() {
            }

            public void onLoginFailure(int errCode, String errMsg) {
                failure[0] = errCode;
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();

        // no cookie and no saved password: the link gives up with 28 and stays down
        assertEquals(28, failure[0]);
        assertEquals(0, heard[0]);
        assertEquals(28, YYGlobals.getLinkd().getErrorCode());
        assertFalse(LinkdStatus.isConnected());
    }
}
