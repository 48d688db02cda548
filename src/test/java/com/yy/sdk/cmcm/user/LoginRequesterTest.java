package com.yy.sdk.cmcm.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.error.AuthSigner;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.cmcm.user.api.ApiUrls;
import com.yy.sdk.cmcm.user.bean.LoginResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The account login posted to a loopback account server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRequesterTest {

    private static HttpServer server;
    /** HTTP status the server answers with next. */
    private static volatile int status = 200;
    private static volatile String lastBody;
    private static volatile String lastAuth;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                int n;
                byte[] b = new byte[1024];
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                lastBody = buf.toString("UTF-8");
                lastAuth = ex.getRequestHeaders().getFirst("Authorization");
                byte[] reply = "{\"code\":0,\"data\":{\"cmuid\":\"77\",\"token\":\"t\",\"auth_token\":\"a\"}}".getBytes("UTF-8");
                ex.sendResponseHeaders(status, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        // LoginRequester reads the base URL once, when it is loaded.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        ApiConfig.secret = "k";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static Object[] login(String pwd, String encPwd) {
        final Object[] got = new Object[2];
        new LoginRequester(RuntimeEnvironment.getApplication()).login("8613800000000", pwd, encPwd, new ResponseCallback() {
            public void onServerResponse(int resultCode, Object result) {
                got[0] = resultCode;
                got[1] = result;
            }
        });
        return got;
    }

    @Test
    public void signedLoginGivesTheAccountTokens() throws Exception {
        status = 200;
        Object[] got = login("secret", "");
        assertEquals(0, got[0]);
        LoginResponse r = (LoginResponse) got[1];
        assertEquals("77", r.cmUid);
        assertEquals("a", r.cmAuthToken);
        // The header signs the exact body that was sent, with the API secret.
        assertEquals(AuthSigner.sign(lastBody, "k"), lastAuth);
        JSONObject body = new JSONObject(lastBody);
        assertEquals("secret", body.getString("pwd"));
        assertTrue(!body.has("enc_pwd"));
    }

    @Test
    public void encryptedPasswordIsSentInsteadOfThePlainOne() throws Exception {
        status = 200;
        login("secret", "x1");
        JSONObject body = new JSONObject(lastBody);
        assertEquals("x1", body.getString("enc_pwd"));
        assertTrue(!body.has("pwd"));
    }

    @Test
    public void serverErrorStatusIsReportedAs1004() {
        status = 500;
        Object[] got = login("secret", "");
        assertEquals(1004, got[0]);
    }
}
