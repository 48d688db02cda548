/*
 * Reads typed settings from cloud config entries held by DeepCloudConfigManager. Each getter
 * selects one ConfigInfo of a category, parses its data as JSON and reads the key; any failure
 * along the way returns the caller's default. The plain getters query type 3, and the ByType
 * getters use the caller's type. registerReceiver2 installs, in the UI process only, a receiver
 * that reloads the manager 300 ms after a data-change broadcast and then notifies listeners.
 * refreshConfig asks CloudConfigRequester for new config when a trigger file exists or when the
 * configured interval has passed.
 */
package com.cmcm.cloudconfig;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.alterel.security.CmsBaseReceiver;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfigRequester;
import com.ijinshan.cloudconfig.deepcloudconfig.ConfigInfo;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfigManager;
import com.ijinshan.cloudconfig.pref.CloudConfigPref;
import com.yy.iheima.MyApplication;
import com.yy.iheima.util.ThreadUtil;
import com.yy.sdk.util.AppUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class CloudConfig {

    public static interface ConfigChangeListener {
        void onConfigChanged();
    }

    /**
     * Guarded by lock; notifyListeners does nothing while this is null.
     */
    private static HashSet<ConfigChangeListener> listeners;
    private static Object lock = new Object();
    /**
     * Set at most once because registerReceiver2 is synchronized and checks for null, so repeated
     * calls do not register a second receiver.
     */
    private static  DataChangeReceiver receiver;

    /**
     * Any exception, such as no configs or data that is not JSON, yields defaultValue. A missing
     * key also keeps defaultValue because optString falls back to null, while a number such as 5
     * comes back as "5".
     */
    public static String getString(String category, String key, String defaultValue) {

        String value;
        try {
            ConfigInfo info = findConfig(category, key);
            JSONObject json = new JSONObject(info.getData());
            value = json.optString(key, null);
            if (value!=null)
                defaultValue = value;
        } catch (Exception e) {
        }

        return defaultValue;
    }

    /**
     * A present value counts as false only when it is "0" (case ignored), so "1" or "yes" give
     * true. getBooleanByType uses a different rule.
     */
    public static boolean getBoolean(String category, String key, boolean defaultValue) {

        String value;
        try {
            ConfigInfo info = findConfig(category, key);
            JSONObject json = new JSONObject(info.getData());

            value = json.optString(key, null);
            if (value!=null)
                defaultValue = !value.equalsIgnoreCase("0");
        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * optInt keeps defaultValue when the key is missing or the value is not numeric.
     */
    public static int getInt(String category, String key, int defaultValue) {
        try {
            ConfigInfo info = findConfig(category, key);
            JSONObject json = new JSONObject(info.getData());
            defaultValue = json.optInt(key, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * refreshConfig reads its check interval through this getter.
     */
    public static long getLong(String category, String key, long defaultValue) {
        try {
            ConfigInfo info = findConfig(category, key);
            JSONObject json = new JSONObject(info.getData());
            defaultValue = json.optLong(key, defaultValue);

        } catch (Exception e) {
        }
        return defaultValue;
    }

    // Picks the first config of the category that contains the key, falling back to the first one.
    private static ConfigInfo findConfig(String category, String key) throws Exception {
        // Type 3 is fixed here; the ByType getters pass their own type through fetchConfig.
        List<ConfigInfo> list = DeepCloudConfigManager.getInstance().getConfigs(Integer.valueOf(3), category);

        if (list == null)
            throw new Exception("No config");

        if (list.size() <= 0)
            throw new Exception("No config");

        ConfigInfo configInfoFirst = null;
        ConfigInfo configInfo = null;

        // A single entry is returned without checking for the key. With several entries, each
        // one's data is parsed in turn, so a malformed entry before the match throws and the
        // getter returns its default. Example: for entries {"a":1} and {"b":2}, key b gives the
        // second entry and key c gives the first.
        if (list.size() > 1) {
            for (ConfigInfo aConfigInfo : list) {
                JSONObject json = new JSONObject(aConfigInfo.getData());
                if (json.has(key)) {
                    configInfo = aConfigInfo;
                    break;
                }

            }
            if(configInfo!=null)
            {
                return configInfo;
            }else{
                configInfoFirst = list.get(0);
                return configInfoFirst;
            }
        } else {
            configInfoFirst = list.get(0);
            return configInfoFirst;

        }


    }

    /**
     * Uses the same selection as findConfig, except that the config type comes from the caller.
     */
    private static ConfigInfo fetchConfig(Integer type, String category, String key) throws Exception {
        List<ConfigInfo> list = DeepCloudConfigManager.getInstance().getConfigs(type, category);

        if (list == null)
            throw new Exception("No config");

        if (list.size() <= 0)
            throw new Exception("No config");

        ConfigInfo configInfoFirst = null;
        ConfigInfo configInfo = null;

        if (list.size() > 1) {
            for (ConfigInfo aConfigInfo : list) {
                JSONObject json = new JSONObject(aConfigInfo.getData());
                if (json.has(key)) {
                    configInfo = aConfigInfo;
                    break;
                }

            }
            if(configInfo!=null)
            {
                return configInfo;
            }else{
                configInfoFirst = list.get(0);
                return configInfoFirst;
            }
        } else {
            configInfoFirst = list.get(0);
            return configInfoFirst;

        }


    }


    /**
     * Has an empty body, yet the change receiver still calls it after each reload.
     */
    public static void initialize() {

    }

    /**
     * Registers only in the UI process and only while receiver is null. Any exception during
     * registration is swallowed.
     */
    public static synchronized void registerReceiver2(){
        if(AppUtil.isUiProcess(MyApplication.getAppContext()) &&receiver==null){
            try{
                receiver = new DataChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(DataChangeReceiver.DATA_CHANGE_ACTION);
                MyApplication.getAppContext().registerReceiver(receiver, filter);
            }catch (Exception e){

            }
        }
    }

    private static class DataChangeReceiver extends CmsBaseReceiver {

        private static final String DATA_CHANGE_ACTION = "com.ijinshan.krcmd.deepcloudconfig.CloudDataChangeReceiver.datachange";

        @Override
        public void onAsyncReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reacts only to the data-change action; the UI-process check repeats the one made at
            // registration.
            if (action.equals(DATA_CHANGE_ACTION)) {
                if(AppUtil.isUiProcess(MyApplication.getAppContext())) {
                    // The work is posted to ThreadUtil's handler with a 300 ms delay. The order
                    // matters: reloading the manager first means that initialize and the listeners
                    // both see the new data.
                    ThreadUtil.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeepCloudConfigManager.getInstance().reload();
                            CloudConfig.initialize();
                            notifyListeners();
                        }
                    }, 300);
                }
            }
        }
    }

    /**
     * Calls each listener while holding lock, so a slow listener delays any other code that waits
     * on lock.
     */
    private static void notifyListeners() {
        synchronized (lock) {
            if (listeners != null) {
                for (ConfigChangeListener l :
                        listeners) {
                    l.onConfigChanged();
                }
            }
        }
    }

    /**
     * No request is made when the external storage directory cannot be obtained, whether it throws
     * or returns null.
     */
    public static void refreshConfig() {
        File extDir = null;
        try {
            extDir = Environment.getExternalStorageDirectory();
        } catch (Exception ex) {
        }
        if (extDir != null) {
            // A trigger file on external storage forces a pull regardless of the interval
            File trigger = new File(extDir, ".textoneconfig/pullconfig");
            if (trigger.exists()) {
                CloudConfigRequester.getInstance().requestConfig();
                return;
            }


            final long currentTime = System.currentTimeMillis();

            // Defaults to 0 when never stored, which makes duration the whole current epoch time
            // and forces a request.
            long lastRequestVersionTime = CloudConfigPref.getInstance().getLong("last_request_version_time", 0L);

            final long duration = currentTime - lastRequestVersionTime;

            // The interval is in hours and comes from the cube_config category, defaulting to 4.
            long checkInterval = getLong("cube_config", "cube_check_interval", 4);

            // Example: an interval of 4 gives 4*60*60*1000 = 14,400,000 ms. A last request 5 hours
            // ago (18,000,000 ms) triggers a new one, but one 3 hours ago does not.
            if (duration >= (checkInterval * 60L * 60L * 1000L)) {

                CloudConfigRequester.getInstance().requestConfig();
            }
        }
    }


    /**
     * Works like getString but goes through fetchConfig with the caller's type.
     */
    public static String getStringByType(Integer type,String category, String key, String defaultValue) {

        String value;
        try {
            ConfigInfo info = fetchConfig(type,category, key);
            JSONObject json = new JSONObject(info.getData());
            value = json.optString(key, null);
            if (value!=null)
                defaultValue = value;
        } catch (Exception e) {
        }

        return defaultValue;
    }

    /**
     * Unlike getBoolean, only the text "true" (any case) gives true here, and any other present
     * value, including "1", gives false.
     */
    public static boolean getBooleanByType(Integer type,String category, String key, boolean defaultValue) {

        String value;
        try {
            ConfigInfo info = fetchConfig(type, category, key);
            JSONObject json = new JSONObject(info.getData());

            value = json.optString(key, null);
            if (value!=null)
                defaultValue = value.equalsIgnoreCase("true");
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public static int getIntByType(Integer type,String category, String key, int defaultValue) {
        try {
            ConfigInfo info = fetchConfig(type, category, key);
            JSONObject json = new JSONObject(info.getData());
            defaultValue = json.optInt(key, defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public static long getLongByType(Integer type,String category, String key, long defaultValue) {
        try {
            ConfigInfo info = fetchConfig(type, category, key);
            JSONObject json = new JSONObject(info.getData());
            defaultValue = json.optLong(key, defaultValue);

        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * optDouble keeps defaultValue when the key is missing or the value is not numeric.
     */
    public static double getDoubleByType(Integer type,String category, String key, double defaultValue) {
        try {
            ConfigInfo info = fetchConfig(type, category, key);
            JSONObject json = new JSONObject(info.getData());
            defaultValue = json.optDouble(key, defaultValue);

        } catch (Exception e) {
        }
        return defaultValue;
    }
}
