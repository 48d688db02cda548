package com.cmcm.request.biz.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cmcm.request.response.FeeResult;
import com.sun.net.httpserver.HttpServer;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/** The balance request: wire fields from its inputs, and the server's reply read into FeeResult. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BalanceRequestTest {
    private HttpServer server;
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/balance/getv2", exchange -> {
            byte[] reply = answer.getBytes(Charset.forName("UTF-8"));
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private FeeResult fetch(BalanceRequest request) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + request.getSubUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try (InputStream in = conn.getInputStream()) {
            return (FeeResult) request.parseResponse(in);
        } finally {
            conn.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(BaseRequest request) throws Exception {
        Field field = BaseRequest.class.getDeclaredField("params");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(request);
    }

    @Test
    public void inputsGoOutUnderWireNamesAndReplyFillsFee() throws Exception {
        BalanceRequest request = new BalanceRequest(RuntimeEnvironment.getApplication());
        request.cmUid = "cm-1";
        request.token = "tk";
        request.channel = "200";
        request.bigouId = "77";
        request.phone = "+15550001111";
        request.fillParams();
        Map<String, Object> params = params(request);
        assertEquals("cm-1", params.get("cmuid"));
        assertEquals("200", params.get("cnl"));
        assertEquals("77", params.get("bigouid"));
        assertEquals("+15550001111", params.get("phone"));

        answer = "{\"code\":0,\"data\":{\"data\":1250,\"thefee\":30}}";
        FeeResult result = fetch(request);
        assertEquals(0, result.getErrorCode());
        assertEquals(1250, result.getData());
        assertEquals(30, result.getFee());
    }

    @Test
    public void serverErrorCodeOrMalformedReplyLeavesNoFee() throws Exception {
        BalanceRequest request = new BalanceRequest(RuntimeEnvironment.getApplication());

        answer = "{\"code\":12,\"message\":\"token expired\"}";
        FeeResult refused = fetch(request);
        assertEquals(12, refused.getErrorCode());
        assertEquals(-1, refused.getFee());

        answer = "<html>gateway</html>";
        FeeResult malformed = fetch(request);
        assertEquals(-1, malformed.getData());
        assertEquals(-1, malformed.getFee());
    }
}
