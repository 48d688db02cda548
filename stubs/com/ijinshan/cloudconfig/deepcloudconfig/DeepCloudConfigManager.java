// Stand-in for the cloud config library (not served): keeps the config sections from the last
// download (a JSON file in the app's files dir: {"configs":[{"type":3,"category":..,
// "data":"{..}"}]}) and answers them by type and category.
package com.ijinshan.cloudconfig.deepcloudconfig;

import android.content.Context;

import com.ijinshan.cloudconfig.core.CloudConfigSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeepCloudConfigManager {
    static final String FILE_NAME = "deep_cloud_config.json";
    private static final DeepCloudConfigManager INSTANCE = new DeepCloudConfigManager();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private volatile List<ConfigInfo> configs = Collections.emptyList();
    private boolean uiProcess;
    private boolean backgroundProcess;

    private DeepCloudConfigManager() {
    }

    public static DeepCloudConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean uiProcess, boolean backgroundProcess) {
        this.uiProcess = uiProcess;
        this.backgroundProcess = backgroundProcess;
        reload();
    }

    /** The sections of that type and category, in the server's order; empty when none. */
    public List<ConfigInfo> getConfigs(Integer type, String category) {
        List<ConfigInfo> result = new ArrayList<ConfigInfo>();
        for (ConfigInfo info : configs) {
            if ((type == null || info.getType() == type) && info.getCategory().equals(category)) {
                result.add(info);
            }
        }
        return result;
    }

    /** Reads the stored download again; a missing or broken file leaves no sections. */
    public synchronized void reload() {
        File file = configFile();
        if (file == null || !file.exists()) {
            configs = Collections.emptyList();
            return;
        }
        try {
            configs = parse(readFile(file));
        } catch (Exception e) {
            configs = Collections.emptyList();
        }
    }

    /** Asks for a new download when the background process runs this library. */
    public void checkUpdate() {
        if (backgroundProcess || !uiProcess) {
            CloudConfigRequester.getInstance().requestConfig();
        }
    }

    /** Stores a downloaded answer after checking it parses, then loads it. */
    synchronized boolean store(String json) throws Exception {
        List<ConfigInfo> parsed = parse(json);
        File file = configFile();
        if (file == null) {
            return false;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(json.getBytes(UTF8));
        } finally {
            out.close();
        }
        configs = parsed;
        return true;
    }

    static List<ConfigInfo> parse(String json) throws Exception {
        JSONArray array = new JSONObject(json).getJSONArray("configs");
        List<ConfigInfo> list = new ArrayList<ConfigInfo>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Object data = item.get("data");
            list.add(new ConfigInfo(item.getInt("type"), item.getString("category"),
                    data instanceof JSONObject ? data.toString() : String.valueOf(data)));
        }
        return list;
    }

    private static File configFile() {
        Context context = CloudConfigSdk.getContext();
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    private static String readFile(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, UTF8);
        } finally {
            in.close();
        }
    }
}
