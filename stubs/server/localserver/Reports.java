/*
 * Replacement of the app's report servers: kinfoc tables (active and event reports), DMC, HTTP
 * alerts, feedback and the diagnostic log upload. Not part of the app. Each accepts what the app
 * sends and prints it.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Paths (under the test server's base URL): {@code /c/} kinfoc, {@code /report} DMC (gzip JSON)
 * and feedback (multipart), {@code /} alerts (JSON with event_type; other unknown paths answer 404),
 * {@code /FileUploadDownload/} the
 * diagnostic log upload. What arrived is kept in {@link #received} ("area: fields") and printed.
 */
public final class Reports {
    private static final Map<Main, Reports> BY_SERVER = new WeakHashMap<>();

    /** One line per report received, in order. */
    private final List<String> received = new CopyOnWriteArrayList<>();

    private Reports() {
    }

    /** What the server received so far, one line per report ("area: fields"). */
    public static synchronized List<String> received(Main server) {
        Reports reports = BY_SERVER.get(server);
        return reports == null ? new ArrayList<String>() : new ArrayList<>(reports.received);
    }

    static synchronized void register(Main server) {
        Reports reports = new Reports();
        BY_SERVER.put(server, reports);
        server.http.onRaw("/c/", reports::kinfoc);
        server.http.onRaw("/report", reports::dmcOrFeedback);
        server.http.onRaw("/", reports::alert);
        server.http.onRaw("/FileUploadDownload/", reports::logUpload);
    }

    private void print(String line) {
        received.add(line);
        Main.log(line);
    }

    /** kinfoc: encoded tables; the server answers result=1 (Reporter.parseResult). */
    private void kinfoc(Http.Call call) throws Exception {
        print("kinfoc: " + call.body.length + " bytes of report tables");
        Http.send(call.exchange, 200, "text/plain", "[common]\nresult=1\n".getBytes(StandardCharsets.UTF_8));
    }

    private void dmcOrFeedback(Http.Call call) throws Exception {
        String type = call.header("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            feedback(call, type);
        } else {
            dmc(call);
        }
    }

    /** DMC: a gzip JSON file {"SequenceID","header","extras","body":[{type, guid, data}]}. */
    private void dmc(Http.Call call) throws Exception {
        byte[] plain = "gzip".equals(call.header("Content-Encoding")) ? gunzip(call.body) : call.body;
        JsonObject file = new JsonParser().parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray body = file.has("body") ? file.getAsJsonArray("body") : new JsonArray();
        for (JsonElement e : body) {
            JsonObject r = e.getAsJsonObject();
            print("dmc: event=" + Http.str(r, "type", "") + " guid=" + Http.str(r, "guid", "")
                    + " sequence=" + Http.str(file, "SequenceID", "") + " data=" + dmcData(Http.str(r, "data", "")));
        }
        Http.send(call.exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    /** A DMC event's data: gzip in base64 (CallSession.encode), shown as its text where it is. */
    private static String dmcData(String data) {
        try {
            return new String(gunzip(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return data;
        }
    }

    /** Alerts: one JSON object (HttpAlertReporter) with its event and error fields. */
    private void alert(Http.Call call) throws Exception {
        String text = call.text().trim();
        if (!call.path.equals("/") || !text.startsWith("{")) {
            Http.send(call.exchange, 404, "application/json",
                    Http.fail(404, "no such endpoint").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject a = call.json();
        print("alert: event_type=" + Http.str(a, "event_type", "") + " error_type=" + Http.str(a, "error_type", "")
                + " error_code=" + Http.str(a, "error_code", "") + " uri=" + Http.str(a, "uri", "")
                + " uid=" + Http.str(a, "uid", "") + " extra=" + Http.str(a, "extra", ""));
        Http.send(call.exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    /** Feedback: form fields and the log archive (FeedbackSender); answers {"code":"0"}. */
    private void feedback(Http.Call call, String type) throws Exception {
        Map<String, byte[]> parts = multipart(call.body, type);
        StringBuilder line = new StringBuilder("feedback:");
        for (Map.Entry<String, byte[]> p : parts.entrySet()) {
            if (p.getKey().equals("log")) {
                line.append(" log=").append(zipNames(p.getValue()));
            } else if (!p.getKey().startsWith("image_")) {
                line.append(' ').append(p.getKey()).append('=').append(new String(p.getValue(), StandardCharsets.UTF_8));
            }
        }
        print(line.toString());
        Http.send(call.exchange, 200, "application/json", "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8));
    }

    /** The diagnostic log upload (AsyncHttpHelper.uploadBytes: the cookie in the query, the file). */
    private void logUpload(Http.Call call) throws Exception {
        String type = call.header("Content-Type");
        Map<String, byte[]> parts = type != null && type.startsWith("multipart/")
                ? multipart(call.body, type) : new LinkedHashMap<String, byte[]>();
        byte[] file = parts.get("file");
        print("log upload: " + (file == null ? 0 : file.length) + " bytes, cookie=" + call.query.get("cookie"));
        Http.send(call.exchange, 200, "application/json",
                "{\"url\":\"\",\"url_t\":\"\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] gunzip(byte[] data) throws Exception {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The names of the files in a zip archive. */
    private static List<String> zipNames(byte[] zip) throws Exception {
        List<String> names = new ArrayList<>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            if (!e.isDirectory()) {
                names.add(e.getName());
            }
        }
        return names;
    }

    /** The parts of a multipart body by their form name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            int nameAt = headers.indexOf("name=\"");
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            parts.put(name, data);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
