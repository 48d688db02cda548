/*
 * Supplies the list of in-app promoted apps, each with images, a landing URL and a reward credit,
 * from the "inner_push" cloud config group, along with an enable switch read from the same group.
 * getInnerPushApps gets the JSON string through getInnerPushJson, which falls back to the built-in
 * array. It parses the string with Gson into InnerPushAppInfo objects, sorts them by their natural
 * order and keeps them in a static list. Once that list holds an entry, later calls return it
 * without reading the cloud config again.
 */
package com.cmcm.biz.ad.reward2;

import com.cmcm.biz.ad.bean.InnerPushAppInfo;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InnerPushConfig {
    /**
     * Fallback JSON array of three app entries, each with logo, name, photo, package name, app
     * type, a limitTime of 10800, a reward credit and one landing URL of push type "credit".
     */
    public static  final String DEFAULT_INNER_PUSH = "[{\"innerPushAppLogoUrl\":\"https://assets.example/static/ad_credits/cm_logo.png\",\"innerPushAppName\":\"Clean Master\",\"innerPushAppPhotoUrl\":\"https://assets.example/static/ad_credits/cm_info_img.png\"," +
            "\"landingUrls\":[{\"pushType\":\"credit\",\"pushUrl\":\"https://play.google.com/store/apps/details?id\\u003dcom.alterel.mguard\\u0026referrer\\u003dutm_source%3D204166\"}]," +
            "\"packageName\":\"com.cleanmaster.mguard\",\"pushType\":\"\",\"innerPushAppType\":1,\"limitTime\":10800,\"rewardCredit\":200" +
            "}," +
            "{" +
            "\"innerPushAppLogoUrl\":\"https://assets.example/static/ad_credits/Locker_icon.png\",\"innerPushAppName\":\"CM Locker\",\"innerPushAppPhotoUrl\":\"https://assets.example/static/ad_credits/Locker_banner.png\"," +
            "\"landingUrls\":[{\"pushType\":\"credit\",\"pushUrl\":\"https://play.google.com/store/apps/details?id\\u003dcom.cmcm.locker\\u0026referrer\\u003dutm_source%3D200205\"}]," +
            "\"packageName\":\"com.cmcm.locker\",\"pushType\":\"\",\"innerPushAppType\":3,\"limitTime\":10800,\"rewardCredit\":50" +
            "}," +
            "{" +
            "\"innerPushAppLogoUrl\":\"https://assets.example/static/ad_credits/Launcher_icon.jpg\",\"innerPushAppName\":\"CM Launcher\",\"innerPushAppPhotoUrl\":\"https://assets.example/static/ad_credits/launcher_banner.jpg\"," +
            "\"landingUrls\":[{\"pushType\":\"credit\",\"pushUrl\":\"https://play.google.com/store/apps/details?id\\u003dcom.ksmobile.launcher\\u0026referrer\\u003dutm_source%3Dwhatscall_tablist\"}]," +
            "\"packageName\":\"com.ksmobile.launcher\",\"pushType\":\"\",\"innerPushAppType\":4,\"limitTime\":10800,\"rewardCredit\":50" +
            "}" +
            "]";
        public static boolean isInnerPushEnabled() {
            boolean isEable = true;
            try {
                // Defaults to enabled both when the key is absent and when the read throws.
                isEable = CloudConfigManager.getInstance().getBoolean("inner_push",
                        "inner_push_enable", true);
            }catch (Exception e) {
                e.printStackTrace();
            }

        // Equivalent to returning the flag as read.
        return !isEable?false:true;
    }

    /**
     * 从云端获取大卡子app list
     */
    public static String getInnerPushJson() {
        String jsonStr = DEFAULT_INNER_PUSH;
        try {
            // A failed read leaves the built-in default in place.
            jsonStr = CloudConfigManager.getInstance().getString("inner_push",
                    "inner_push_json_array", DEFAULT_INNER_PUSH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Shared by all callers and filled once; an empty list counts as not loaded.
     */
    private static List<InnerPushAppInfo> cachedApps;

    /**
     * 解析云端数据
     */
    public static List<InnerPushAppInfo> getInnerPushApps() {
        // Any non-empty list is returned as is, so cloud changes are not picked up after the first
        // successful parse.
        if (cachedApps != null && cachedApps.size() > 0) {
            return cachedApps;
        }

        // An empty list is reused, so a reparse appends to it.
        if (cachedApps == null) {
            cachedApps = new ArrayList<>();
        }

        String json = InnerPushConfig.getInnerPushJson();
        JsonParser parser = new JsonParser();
        // Gson's parser throws on malformed text, and that exception is not caught here.
        JsonElement el = parser.parse(json);

        // A single object instead of an array is accepted as a one-entry list.
        if (el.isJsonObject()) {
            cachedApps.add(new Gson().fromJson(el.getAsJsonObject(), InnerPushAppInfo.class));
        }
        JsonArray jsonArray = null;
        if (el.isJsonArray()) {
            jsonArray = el.getAsJsonArray();
        }
        if (jsonArray != null) {
            for (JsonElement jsonElement : jsonArray) {
                InnerPushAppInfo server = new Gson().fromJson(jsonElement, InnerPushAppInfo.class);
                cachedApps.add(server);
            }
        }
        // Sorted in place by InnerPushAppInfo's compareTo, so every caller shares the sorted
        // cache.
        Collections.sort(cachedApps);
        return cachedApps;
    }
}
