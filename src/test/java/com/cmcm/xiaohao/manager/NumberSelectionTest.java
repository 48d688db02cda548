package com.cmcm.xiaohao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.xiaohao.been.NumberInfo;
import com.sun.net.httpserver.HttpServer;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.cmcm.user.api.ApiUrls;
import com.yy.sdk.config.IYYConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The burner-number selector: numbers for an area code come from the number server, and choosing
 * one the account has not paid for is turned down with the "no credits" code the list page answers
 * with its buy-credits dialog. A region with no numbers is still a result: the old list is
 * dropped and the callback answers "same area".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberSelectionTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static HttpServer server;
    private static final List<JSONObject> assignBodies = new CopyOnWriteArrayList<>();
    private static volatile String refreshBody;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/number/refresh", exchange -> {
            refreshBody = read(exchange.getRequestBody());
            if (refreshBody.contains("\"999\"")) {
                // A region with no numbers.
                reply(exchange, "{\"code\":0,\"data\":{\"rates\":3,\"numbers\":[]}}");
                return;
            }
            reply(exchange, "{\"code\":0,\"data\":{\"rates\":3,\"codes\":[212,646],\"numbers\":["
                    + "{\"area_code\":\"212\",\"t\":1,\"number\":\"+12125550101\",\"type\":\"US\"},"
                    + "{\"area_code\":\"212\",\"t\":1,\"number\":\"+12125550102\",\"type\":\"US\"}]}}");
        });
        server.createContext("/number/assign", exchange -> {
            try {
                assignBodies.add(new JSONObject(read(exchange.getRequestBody())));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            reply(exchange, "{\"code\":2100,\"message\":\"not enough credits\"}");
        });
        server.start();
        // The requests read the base URL once, when their base class loads.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        assignBodies.clear();
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        setBoundService(boundService());
    }

    @After
    public void tearDown() throws Exception {
        setBoundService(null);
    }

    /** A bound service whose config holds the signed-in account ("cm-7" with token "tok-7"). */
    private static IYYClient boundService() {
        final android.os.Binder binder = new android.os.Binder();
        final IYYConfig config = (IYYConfig) Proxy.newProxyInstance(IYYConfig.class.getClassLoader(),
                new Class<?>[]{IYYConfig.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return binder;
                        case "getHostName": return "cm-7";
                        case "getCdnUrl": return "tok-7";
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });
        return (IYYClient) Proxy.newProxyInstance(IYYClient.class.getClassLoader(),
                new Class<?>[]{IYYClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return binder;
                        case "getConfig": return config;
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private static void setBoundService(IYYClient client) throws Exception {
        Field f = YYGlobals.class.getDeclaredField("service");
        f.setAccessible(true);
        f.set(null, client);
    }

    @Test
    public void numbersForAreaCodeThenUnpaidChoiceIsTurnedDown() throws Exception {
        NumberManager manager = NumberManager.getInstance();
        final AtomicInteger listed = new AtomicInteger(-1);
        manager.requestNumberList(false, "212", new NumberManager.StatusCallback() {
            @Override
            public void onResult(boolean statusChanged) {
                listed.set(statusChanged ? 1 : 0);
            }

            @Override
            public void onFailure(int errorCode) {
                listed.set(100 + errorCode);
            }
        });
        waitFor(listed);

        assertEquals(1, listed.get());
        JSONObject refresh = new JSONObject(refreshBody);
        assertEquals("212", refresh.getString("area_code"));
        assertEquals("cm-7", refresh.getString("cmuid"));
        List<NumberInfo> numbers = manager.getNumberList();
        assertEquals(2, numbers.size());
        assertEquals("+12125550101", numbers.get(0).getState());
        assertEquals("US", numbers.get(0).getRegion());
        assertEquals(2, manager.getCodes().size());

        final AtomicInteger bound = new AtomicInteger(-1);
        manager.bindNumber(numbers.get(0), new NumberManager.BandCallback() {
            @Override
            public void onSuccess() {
                bound.set(0);
            }

            @Override
            public void onFailure(int errorCode) {
                bound.set(errorCode);
            }
        });
        waitFor(bound);

        assertEquals(2100, bound.get());
        // A failed assignment is tried once more before the failure is reported.
        assertEquals(2, assignBodies.size());
        assertEquals("+12125550101", assignBodies.get(0).getString("number"));
        assertEquals("US", assignBodies.get(0).getString("type"));
        assertEquals("tok-7", assignBodies.get(0).getString("token"));
        assertNotEquals(NumberInfo.NumberStatus.NORMAL, manager.getNumberStatus());
    }

    @Test
    public void emptyRegionDropsEarlierNumbersAndStillAnswersSameArea() throws Exception {
        NumberManager manager = NumberManager.getInstance();
        manager.getNumberList().add(new NumberInfo());
        final AtomicInteger listed = new AtomicInteger(-1);
        manager.requestNumberList(false, "999", new NumberManager.StatusCallback() {
            @Override
            public void onResult(boolean statusChanged) {
                listed.set(statusChanged ? 1 : 0);
            }

            @Override
            public void onFailure(int errorCode) {
                listed.set(100 + errorCode);
            }
        });
        waitFor(listed);

        // An empty answer is a result, not a failure: "same area" stays true and the list is empty.
        assertEquals(1, listed.get());
        assertTrue(manager.getNumberList().isEmpty());
    }

    private static void waitFor(AtomicInteger result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the number server", result.get() != -1);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(UTF8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
