package com.cmcm.cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cmcm.util.config.CloudConfigManager;
import com.ijinshan.cloudconfig.core.CloudConfigSdk;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfigManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/** A cloud config value is read again after the config was updated from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudConfigTest {
    private HttpServer server;
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = answer.getBytes(Charset.forName("UTF-8"));
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        CloudConfigSdk.init(context);
        CloudConfigSdk.configure("200", "textone", true, true);
        CloudConfigSdk.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        DeepCloudConfigManager.getInstance().init(false, true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void valueFromUpdatedConfigReplacesDefault() throws Exception {
        assertEquals("100", CloudConfig.getString("ad_config", "ad_each_fee", "100"));

        answer = "{\"configs\":[{\"type\":3,\"category\":\"ad_config\",\"data\":{\"ad_each_fee\":\"150\",\"ad_is_show\":\"true\"}},"
                + "{\"type\":3,\"category\":\"cube_config\",\"data\":{\"cube_check_interval\":\"0\"}}]}";
        CloudConfig.refreshConfig();
        long deadline = System.currentTimeMillis() + 10000;
        while ("100".equals(CloudConfig.getString("ad_config", "ad_each_fee", "100"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }

        assertEquals("150", CloudConfig.getString("ad_config", "ad_each_fee", "100"));
        assertEquals("150", CloudConfigManager.getInstance().getConfigString("ad_each_fee"));
        assertTrue(CloudConfig.getBoolean("ad_config", "ad_is_show", false));
        assertEquals(7, CloudConfig.getInt("ad_config", "missing_key", 7));
    }
}
