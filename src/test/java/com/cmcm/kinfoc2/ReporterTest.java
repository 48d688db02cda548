package com.cmcm.kinfoc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmcm.infoc.report.GoInspectReport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;

import static org.robolectric.Shadows.shadowOf;

/** A usage report is queued, batched and posted in its upload form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReporterTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    private final AtomicReference<byte[]> posted = new AtomicReference<>();
    private volatile int status = 200;
    private volatile String answer = "[common]\nresult=1\n";
    private Context context;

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
            posted.set(body.toByteArray());
            byte[] reply = answer.getBytes(UTF8);
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();

        context = RuntimeEnvironment.getApplication();
        write("kinfoc.cfg", "server0=http://127.0.0.1:" + server.getAddress().getPort() + "/c/\nproduct=189\n");
        write("kfmt.dat", "textup_public:1 ver:int\n"
                + "cmfreecalls_go_inspect:7 action:byte action_time:string version:byte uptime:int\n");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void write(String name, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(context.getFileStreamPath(name));
        out.write(text.getBytes(UTF8));
        out.close();
    }

    private static void flushAndWait(Reporter reporter) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        reporter.flush(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private static TableData publicTable() {
        TableData header = new TableData("textup_public", 1);
        header.put("ver", 42);
        return header;
    }

    @Test
    public void reportIsPostedAsPacketWithHeaderCrcAndTables() throws Exception {
        ReportManager.init(context, false, false);
        Reporter reporter = ReportManager.getReporter();
        reporter.enqueue(publicTable());

        new GoInspectReport().reportInspect((byte) 3);
        flushAndWait(reporter);

        byte[] packet = posted.get();
        assertTrue(packet != null && packet.length > 10);
        assertEquals(189, (packet[0] & 0xff) | (packet[1] & 0xff) << 8);
        assertEquals(2, (packet[4] & 0xff) | (packet[5] & 0xff) << 8);
        CRC32 crc = new CRC32();
        crc.update(packet, 10, packet.length - 10);
        int sent = (packet[6] & 0xff) | (packet[7] & 0xff) << 8 | (packet[8] & 0xff) << 16 | (packet[9] & 0xff) << 24;
        assertEquals((int) crc.getValue(), sent);

        Encoder encoder = new Encoder(true);
        encoder.init(context);
        Decoder decoder = new Decoder(true);
        decoder.setDictionary(encoder.getDictionary());
        ArrayList<TableData> tables = new ArrayList<>();
        assertEquals(2, decoder.decode(packet, 10, packet.length - 10, tables));
        assertEquals(42, tables.get(0).get("ver"));
        assertEquals("cmfreecalls_go_inspect", tables.get(1).name);
        assertEquals(3, tables.get(1).get("action"));
        assertEquals(1, tables.get(1).get("version"));
    }

    @Test
    public void packetRefusedByServerIsCachedForLater() throws Exception {
        status = 500;
        Reporter reporter = new Reporter(context, false);
        reporter.enqueue(publicTable());
        TableData table = new TableData("cmfreecalls_go_inspect", 4);
        table.put("action", (short) 5);
        reporter.report(table, false);
        flushAndWait(reporter);

        // flush waits only for the runs already started: the refused packet is cached a moment later
        CacheStore store = new CacheStore(new File(context.getCacheDir(), "kinfoc2"), false);
        File[] cached = store.listFiles(false);
        for (int i = 0; i < 100 && cached.length == 0; i++) {
            Thread.sleep(100);
            cached = store.listFiles(false);
        }
        assertEquals(1, cached.length);
        ByteBuffer2 content = new ByteBuffer2(64);
        assertEquals(1, new CacheStore(cached[0].getParentFile(), false).writeFile(cached[0], content));
    }

    @Test
    public void serverAnswerIsReadFromCommonSection() {
        assertEquals(1, Reporter.parseResult("[common]\r\nresult=1\r\n"));
        assertEquals(-1, Reporter.parseResult("result=1"));
        assertEquals(-1, Reporter.parseResult("[common]\nresult=ok\n"));
    }
}
