package com.yy.iheima.testing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.cmcm.pseudophone.SipImplService;
import com.yy.sdk.service.YYService;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.pjsip_status_code;

import localserver.Accounts;
import localserver.Credits;
import localserver.Main;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

/**
 * Numbers held on the servers' replacement for SIP tests: an account that took a number (through
 * /number/assign, paid with credits) and its SIP login, and a far end that answers the calls to
 * its number with the pjsua2 stand-in's own Account and Call.
 */
public final class SipLines {

    /** A number taken on the replacement, with its SIP login. */
    public static final class Line {
        public String number;
        public String sipUser;
        public String sipPass;
        /** host:port of the SIP server. */
        public String server;
        /** The call last answered on the line. */
        public volatile Call call;
        String cmUid;
        String token;
    }

    private SipLines() {
    }

    /** Makes an account, gives it credits and takes the number for it. */
    public static Line take(Main server, String number) throws Exception {
        Accounts.Account account = server.accounts.create();
        account.token = "token-" + account.uid;
        Credits.add(account.uid, 100, "bought");
        JsonObject req = new JsonObject();
        req.addProperty("cmuid", account.cmUid);
        req.addProperty("token", account.token);
        req.addProperty("number", number);
        JsonObject data = post(server.http.baseUrl() + "/number/assign", req).getAsJsonObject("data").getAsJsonObject("data");
        Line line = new Line();
        line.cmUid = account.cmUid;
        line.token = account.token;
        line.number = data.get("number").getAsString();
        String sip = data.get("sip").getAsString();
        line.sipUser = sip.substring(0, sip.indexOf('@'));
        line.server = sip.substring(sip.indexOf('@') + 1);
        line.sipPass = data.get("sip_pass").getAsString();
        return line;
    }

    /** The line's account puts the phone on its block list. */
    public static void block(Main server, Line line, String phone) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("cmuid", line.cmUid);
        req.addProperty("token", line.token);
        req.addProperty("phone", phone);
        req.addProperty("action", "block");
        post(server.http.baseUrl() + "/number/blacklist/edit", req);
    }

    private static JsonObject post(String url, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Registers the line with the stand-in (waits for the registrar's answer) and answers each call to it: rings, then picks up. */
    public static Account answer(Line line) throws Exception {
        return answer(line, null);
    }

    /** As answer(line), counting each INVITE that reaches the line down on the latch. */
    public static Account answer(final Line line, final java.util.concurrent.CountDownLatch invited) throws Exception {
        final Account account = new Account() {
            @Override
            public void onIncomingCall(OnIncomingCallParam prm) {
                if (invited != null) {
                    invited.countDown();
                }
                Call call = new Call(this, prm.getCallId());
                line.call = call;
                try {
                    CallOpParam ring = new CallOpParam();
                    ring.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
                    call.answer(ring);
                    CallOpParam ok = new CallOpParam();
                    ok.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
                    call.answer(ok);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        AccountConfig cfg = new AccountConfig();
        String host = line.server.substring(0, line.server.lastIndexOf(':'));
        cfg.setIdUri("sip:" + line.sipUser + "@" + host);
        cfg.getRegConfig().setRegistrarUri("sip:" + line.server);
        cfg.getSipConfig().getAuthCreds().add(new AuthCredInfo("digest", "*", line.sipUser, 0, line.sipPass));
        account.create(cfg);
        long end = System.currentTimeMillis() + 5000;
        while (account.getInfo().getRegStatus() == pjsip_status_code.PJSIP_SC_TRYING && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return account;
    }

    private static SipImplService callService;
    private static Application callServiceApp;

    /**
     * Robolectric records the services the app starts without running them: each recorded intent
     * goes to onStartCommand of the YYService bound at the start (ServerRun.startServer) or of the
     * app's SIP call service (created once, and bound for the call screen as the host binds it).
     */
    public static void deliverStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field running = YYService.class.getDeclaredField("instance");
        running.setAccessible(true);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            Service service = null;
            if (name.equals(YYService.class.getName())) {
                service = (Service) running.get(null);
            } else if (name.equals(SipImplService.class.getName())) {
                service = callService();
            }
            if (service != null) {
                service.onStartCommand(started, 0, 1);
            }
        }
    }

    /** The app's SIP call service, created and bindable for this test's application. */
    public static SipImplService callService() {
        Application app = RuntimeEnvironment.getApplication();
        if (callService == null || callServiceApp != app) {
            Intent bind = new Intent(app, SipImplService.class);
            callService = Robolectric.buildService(SipImplService.class, bind).create().get();
            callServiceApp = app;
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, SipImplService.class), callService.onBind(bind));
        }
        return callService;
    }
}
