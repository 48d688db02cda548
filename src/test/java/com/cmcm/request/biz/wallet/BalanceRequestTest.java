package com.cmcm.request.biz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.request.RequestSender;
import com.cmcm.request.response.FeeResult;
import com.sun.net.httpserver.HttpServer;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.error.AuthSigner;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.api.ApiUrls;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * The balance request sent by RequestSender to a loopback server: the posted body carries the
 * inputs under their wire names and is signed, and the reply is read into FeeResult and handed
 * back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BalanceRequestTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static HttpServer server;
    private static volatile int status = 200;
    private static volatile String answer;
    private static volatile String path;
    private static volatile String body;
    private static volatile String auth;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            path = exchange.getRequestURI().getPath();
            body = buf.toString("UTF-8");
            auth = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] reply = answer.getBytes(UTF8);
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        // The requests read the base URL once, when their base class loads.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        ApiConfig.secret = "s3";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static Object[] requestBalance() throws InterruptedException {
        final Object[] got = new Object[3];
        new RequestSender(RuntimeEnvironment.getApplication()).requestBalance("cm-1", "tk", "200", "77",
                "+15550001111", new ResponseCallback() {
                    @Override
                    public void onServerResponse(int resultCode, Object result) {
                        got[0] = resultCode;
                        got[1] = result;
                        got[2] = Looper.myLooper() == Looper.getMainLooper();
                    }
                });
        long deadline = System.currentTimeMillis() + 15000;
        while (got[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the request must be answered", got[0]);
        return got;
    }

    @Test
    public void inputsArePostedUnderWireNamesAndReplyFillsFee() throws Exception {
        status = 200;
        answer = "{\"code\":0,\"data\":{\"data\":1250,\"thefee\":30}}";

        Object[] got = requestBalance();

        assertEquals("/balance/getv2", path);
        JSONObject sent = new JSONObject(body);
        assertEquals("cm-1", sent.getString("cmuid"));
        assertEquals("tk", sent.getString("token"));
        assertEquals("200", sent.getString("cnl"));
        assertEquals("77", sent.getString("bigouid"));
        assertEquals("+15550001111", sent.getString("phone"));
        assertTrue(sent.has("tstamp"));
        assertEquals(AuthSigner.sign(body, "s3"), auth);

        assertEquals(0, got[0]);
        FeeResult fee = (FeeResult) got[1];
        assertEquals(1250, fee.getData());
        assertEquals(30, fee.getFee());
        assertEquals(Boolean.TRUE, got[2]);
    }

    @Test
    public void httpErrorStatusIsReportedAs1004WithoutAResult() throws Exception {
        status = 503;
        answer = "{\"code\":0,\"data\":{\"data\":1250}}";

        Object[] got = requestBalance();

        assertEquals(1004, got[0]);
        assertTrue(!(got[1] instanceof FeeResult));
    }

    @Test
    public void serverRefusalOrMalformedReplyLeavesNoFee() throws Exception {
        status = 200;
        answer = "{\"code\":12,\"message\":\"token expired\"}";
        Object[] refused = requestBalance();
        assertEquals(12, refused[0]);
        assertEquals(-1, ((FeeResult) refused[1]).getFee());

        answer = "<html>gateway</html>";
        Object[] malformed = requestBalance();
        assertEquals(ApiResponse.ERROR_FORMAT, malformed[0]);
        assertEquals(-1, ((FeeResult) malformed[1]).getData());
    }
}
