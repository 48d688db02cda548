package com.cmcm.push.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yy.sdk.cmcm.callback.ResponseCallback;

import org.junit.After;
import org.junit.Before;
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
import java.util.concurrent.atomic.AtomicReference;

/** Push server requests: form fields built from the inputs, the JSON reply read into a code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushApiClientTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    private final AtomicReference<String> path = new AtomicReference<>();
    private final AtomicReference<String> form = new AtomicReference<>();
    private volatile int status = 200;
    private volatile String answer = "{\"ret\":0}";
    private PushApiClient client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            path.set(exchange.getRequestURI().getPath());
            form.set(body.toString("UTF-8"));
            byte[] reply = answer.getBytes(UTF8);
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        client = new PushApiClient(RuntimeEnvironment.getApplication());
        client.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Object[] reportReceived() throws InterruptedException {
        final Object[] result = new Object[2];
        client.uploadToken("p-9", "token-1", 1, null, new ResponseCallback() {
            @Override
            public void onServerResponse(int resultCode, Object reply) {
                result[0] = resultCode;
                result[1] = reply;
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    @Test
    public void receivedPushIsPostedWithItsFieldsAndReplyCodeRead() throws Exception {
        Object[] result = reportReceived();

        assertEquals("/push/received", path.get());
        Uri fields = Uri.parse("?" + form.get());
        assertEquals("p-9", fields.getQueryParameter("pushid"));
        assertEquals("token-1", fields.getQueryParameter("regid"));
        assertEquals("1", fields.getQueryParameter("type"));
        assertEquals(0, result[0]);
        assertEquals("{\"ret\":0}", result[1]);
    }

    @Test
    public void httpErrorAndMalformedReplyGiveMinusOne() throws Exception {
        status = 500;
        Object[] failed = reportReceived();
        assertEquals(-1, failed[0]);
        assertTrue(failed[1] instanceof Throwable);

        status = 200;
        answer = "<html>not json</html>";
        assertEquals(-1, reportReceived()[0]);
    }
}
