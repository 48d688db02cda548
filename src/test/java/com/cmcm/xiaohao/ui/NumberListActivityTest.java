package com.cmcm.xiaohao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.client.ICMClient;
import com.cmcm.kinfoc2.ReportManager;
import com.cmcm.util.config.ICMSharePreferenceClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yy.iheima.MyApplication;
import com.yy.iheima.R;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.cmcm.user.api.ApiUrls;
import com.yy.sdk.config.IYYConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The number list screen: refreshing shows the numbers the server offers for the area code, and
 * the bind confirmation sends the chosen number only when confirmed, not when cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberListActivityTest {
    private HttpServer server;
    private final AtomicInteger assignCalls = new AtomicInteger();
    private volatile String assignedBody;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/number/refresh", exchange -> reply(exchange,
                "{\"code\":0,\"data\":{\"rates\":3,\"numbers\":["
                        + "{\"area_code\":\"212\",\"t\":1,\"number\":\"12125550101\",\"type\":\"US\"},"
                        + "{\"area_code\":\"212\",\"t\":1,\"number\":\"12125550102\",\"type\":\"US\"}]}}"));
        server.createContext("/number/assign", exchange -> {
            assignedBody = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            assignCalls.incrementAndGet();
            reply(exchange, "{\"code\":2100}");
        });
        server.start();
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        Field app = MyApplication.class.getDeclaredField("appContext");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        ReportManager.init(RuntimeEnvironment.getApplication(), false, false);
        setBoundService(boundService());
    }

    @After
    public void tearDown() throws Exception {
        setBoundService(null);
        server.stop(0);
    }

    @Test
    public void refreshedNumbersAreListedAndOnlyAConfirmedChoiceIsBound() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberListActivity.class)
                .putExtra("extra_from", 2).putExtra("extra_area_code", "212");
        NumberListActivity activity = Robolectric.buildActivity(NumberListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.number_list);

        View refresh = activity.findViewById(R.id.refresh_area_number);
        refresh.performClick();
        // The refresh button comes back once the list has been answered.
        for (int i = 0; i < 500 && refresh.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("(212) 555-0102", numberText(list, 1));

        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.select_number_bind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.common_dialog_msg)).getText().toString().contains("3"));
        confirm.findViewById(R.id.common_dialog_negative).performClick();
        for (int i = 0; i < 25; i++) {
            idle();
        }
        assertEquals(0, assignCalls.get());

        activity.findViewById(R.id.select_number_bind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        for (int i = 0; i < 500 && assignCalls.get() == 0; i++) {
            idle();
        }
        assertTrue(assignedBody, assignedBody.contains("12125550102"));
    }

    @Test
    public void aBindAnsweredAfterTheScreenIsLeftShowsNoDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberListActivity.class)
                .putExtra("extra_from", 2).putExtra("extra_area_code", "212");
        NumberListActivity activity = Robolectric.buildActivity(NumberListActivity.class, intent).setup().get();
        View refresh = activity.findViewById(R.id.refresh_area_number);
        refresh.performClick();
        for (int i = 0; i < 500 && refresh.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        View bind = activity.findViewById(R.id.select_number_bind);
        bind.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_positive).performClick();
        // The title bar's back leaves before the server turns the bind down.
        activity.findViewById(R.id.action_back).performClick();
        for (int i = 0; i < 500 && !bind.isEnabled(); i++) {
            idle();
        }
        assertTrue(bind.isEnabled());
        assertEquals(confirm, ShadowDialog.getLatestDialog());
    }

    private static String numberText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.number_item_text)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /** A bound service whose config holds the signed-in account; other calls get empty answers. */
    private static IYYClient boundService() {
        Map<String, Object> account = new HashMap<>();
        account.put("getHostName", "cm-7");
        account.put("getCdnUrl", "tok-7");
        Map<String, Object> service = new HashMap<>();
        service.put("getConfig", stub(IYYConfig.class, account));
        service.put("getPushChannel", stub(ICMClient.class, Collections.singletonMap("getUtilService",
                stub(ICMSharePreferenceClient.class, Collections.emptyMap()))));
        return stub(IYYClient.class, service);
    }

    private static <T> T stub(Class<T> type, final Map<String, ?> answers) {
        final android.os.Binder binder = new android.os.Binder();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("asBinder")) return binder;
            if (answers.containsKey(method.getName())) return answers.get(method.getName());
            Class<?> t = method.getReturnType();
            return t == boolean.class ? (Object) false : t.isPrimitive() && t != void.class ? (Object) 0 : null;
        }));
    }

    private static void setBoundService(IYYClient client) throws Exception {
        Field f = YYGlobals.class.getDeclaredField("service");
        f.setAccessible(true);
        f.set(null, client);
    }

    private static void reply(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
