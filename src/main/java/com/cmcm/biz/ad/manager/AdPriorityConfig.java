/*
 * Parses cloud-config strings into ad priority levels and encouragement texts. The per-platform
 * maps for types 2, 3 and 5 are parsed once, when the single instance is constructed. The global
 * placement map, with its cache size and display time, is re-parsed by getters whenever the raw
 * config text differs from the last text seen. The encouragement texts work the same way.
 * getInstance is synchronized, and a missing id or setting falls back to level 0, an empty string,
 * or 1.
 */
package com.cmcm.biz.ad.manager;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.util.cloudconfig.AdUnitIds;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.settings.debug.DebugSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告优先级云控配置类
 * 全局广告优先级配置格式：广告id:优先级,广告id:优先级;缓存大小;展示时间
 * 激励广告语：文案1;文案2;文案3 ...
 */

public class AdPriorityConfig {

    /**
     * Locates one cloud-config value: the group and key passed to CloudConfigManager, plus the
     * default string used when no value is set.
     */
    private static class ConfigEntry{
        String group;
        String key;
        String fallback;
        public ConfigEntry(String group, String key, String fallback){
            this.group = group;
            this.key = key;
            this.fallback = fallback;
        }
    }

    /**
     * Keyed by platform type. Only types 2, 3 and 5 have an entry, so any other type gets a null
     * map and level 0.
     */
    private static SparseArray<ConfigEntry> priorityEntries = new SparseArray<ConfigEntry>();

    static {
        priorityEntries.put(2, new ConfigEntry("ad_system", "ad_system_call_proity", AdUnitIds.primaryAdIds));
        priorityEntries.put(3, new ConfigEntry("ad_system", "ad_system_credits_proity", AdUnitIds.tertiaryAdIds));

        priorityEntries.put(
                5, new ConfigEntry("ad_system", "ad_system_check_in_proity", AdUnitIds.secondaryAdIds));
    }

    private static AdPriorityConfig instance = null;
    // key为平台类型，value为广告id到优先级的映射
    private SparseArray<Map<String, Integer>> platformLevels;
    // 全局广告优先级：广告id到优先级的映射
    private Map<String, Integer> placementLevels;

    //需要从激励广告语文案进行解析的数据
    private List<String> encourageItems;

    //需要从全局广告优先级云控中进行解析的数据
    private String rawPlacementConfig;
    private int displayTime;
    private int cacheSize;

    private String lastEncourageRaw;

    private AdPriorityConfig(){
        // The platform maps are filled only here, so they keep the config seen at construction for
        // the life of the instance.
        initPlatformLevels();
    }

    public static synchronized AdPriorityConfig getInstance(){
        if (instance == null){
            instance = new AdPriorityConfig();
        }
        return instance;
    }

    private void initPlatformLevels(){
        if (platformLevels == null){
            platformLevels = new SparseArray<Map<String,Integer>>();
            Map<String, Integer> levelMap = null;

            levelMap = parsePlatformLevels(2);
            platformLevels.put(2, levelMap);
            levelMap = parsePlatformLevels(3);
            platformLevels.put(3, levelMap);
            levelMap = parsePlatformLevels(5);
            platformLevels.put(5, levelMap);
        }
    }

    /**
     * 解析云控中的广告优先级配置文案
     *
     * @param platform  平台类型
     * @return 广告id到优先级的映射，无配置时为空
     */
    private HashMap<String,Integer> parsePlatformLevels(int platform)
    {
        // The expected format is "id:level,id:level". For example, "a:5,b:x" gives {a=5, b=0},
        // because a level that cannot be parsed, or is missing, falls back to 0 and the id is
        // still stored.
        ConfigEntry configEntry = priorityEntries.get(platform);
        if(configEntry == null){
            return null;
        }
        String rawLevel = CloudConfigManager.getInstance().getString(configEntry.group, configEntry.key,
                configEntry.fallback);
        if (rawLevel == null){
            return null;
        }

        String[] entries = rawLevel.split(",");
        HashMap<String, Integer> levels = new HashMap<String, Integer>();
        try {
            for (int index = 0; index < entries.length; index++)
            {
                String entry = entries[index];
                String[] kv = entry.split(":");
                int level;
                try {
                    level = Integer.valueOf(kv[1]);
                } catch(Exception e){
                    level = 0;
                    e.printStackTrace();
                }
                levels.put(kv[0], level);
            }
        } catch(Exception e){
            // 格式错误时保留已解析的部分
        }
        return levels;
    }


    public int getPlatformLevel(int platform, String id)
    {
        // Returns 0 for an unknown platform, a platform whose config was absent, or an id not in
        // its map.
        Map<String, Integer> levels = platformLevels.get(platform);
        if (levels == null || !levels.containsKey(id)) {
            return 0;
        }
        return levels.get(id);
    }

    public int getPlacementLevel(String id){
        int level = 0;
        // The placement config is re-parsed first if its text has changed, so the lookup uses the
        // latest levels.
        parsePlacementLevels();
        if (placementLevels != null){
            try {
                Integer rawLevel = placementLevels.get(id);
                level = rawLevel == null ? 0 : placementLevels.get(id);
            } catch (Exception e){
                e.printStackTrace();
                level = 0;
            }
        }
        return level;
    }

    public String getEncourageText(int index){
        parseEncourageItems();
        String res = "";
        // An index at or beyond the list size returns "". A negative index passes this check, but
        // get then throws, which is caught and also gives "".
        if (encourageItems != null && encourageItems.size() != 0 && encourageItems.size() > index){
            try {
                res = encourageItems.get(index);
            } catch (Exception e){
                e.printStackTrace();
                res = "";
            }
        }
        return res;
    }

    /**
     * The format is "id:level,id:level;cacheSize;displayTime". For example, "p1:5,p2:2;3;10" gives
     * {p1=5, p2=2}, cacheSize 3 and displayTime 10.
     */
    private void parsePlacementLevels() {
        String raw = fetchPlacementConfig();

        boolean rawChanged = false;
        // The raw text is saved before parsing, so a malformed text is not retried until the
        // config changes again.
        if (!TextUtils.isEmpty(raw) && !raw.equals(rawPlacementConfig)) {
            rawPlacementConfig = raw;
            rawChanged = true;
        } else {
            // 配置为空或未变化时不重新解析
            return;
        }

        if (TextUtils.isEmpty(rawPlacementConfig) || (placementLevels != null && !rawChanged)) {
            return;
        }

        // The old map is replaced before the sizes are parsed. If parts 1 or 2 are missing or not
        // numbers, the map stays empty and cacheSize and displayTime keep their previous values.
        placementLevels = new HashMap<String, Integer>();
        // The debug setting only turns on the failure toasts and per-entry log lines; it does not
        // change what gets parsed.
        boolean syncEnabled = DebugSettings.isSyncEnabled();
        try {
            String[] lines = rawPlacementConfig.split(";");
            String[] entries = lines[0].split(",");
            cacheSize = Integer.valueOf(lines[1]);
            displayTime = Integer.valueOf(lines[2]);
            for (int index = 0; index < entries.length; index++)
            {
                String entry = entries[index];
                String[] kv = entry.split(":");
                int level;
                try {
                    level = Integer.valueOf(kv[1]);
                } catch(Exception e){
                    if(syncEnabled) {
                        Toast.makeText(AppContextHolder.getContext(), "单个广告优先级云控解析失败", Toast.LENGTH_LONG).show();
                    }
                    level = 0;
                    e.printStackTrace();
                }
                if(syncEnabled){
                    Log.w("colorEggAdLevel", "PlacementId:   " + kv[0] + "  level:    " + level);
                }
                placementLevels.put(kv[0], level);
            }
        } catch (Exception e) {
            if(syncEnabled) {
                Toast.makeText(AppContextHolder.getContext(), "广告优先级云控展示时间或缓存大小解析失败", Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }

    }

    private String fetchPlacementConfig() {
        String default_levels = "ca-mb-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX/XXXXXXXXXX:5,FB_PLACEMENT_ID_1:4,FB_PLACEMENT_ID_2:2;1;1";
        return CloudConfigManager.getInstance().getString("textone_ad_id", "ad_id_level", default_levels);
    }

    /**
     * Parses the encouragement texts, which are split on ';', only when the text is non-empty and
     * different from the last text seen. If it later becomes empty, the check below returns early
     * and the earlier list is kept.
     */
    private void parseEncourageItems(){

        String txt = EncourageRewardUtil.getEncourageConfig();
        boolean rawChanged = false;
        if (!TextUtils.isEmpty(txt) && !txt.equals(lastEncourageRaw)){
            lastEncourageRaw = txt;
            rawChanged = true;
        }else {
            if (TextUtils.equals(txt, lastEncourageRaw)){
                return;
            }
        }

        if (TextUtils.isEmpty(lastEncourageRaw) || (encourageItems != null && !rawChanged)){
            return;
        }

        // For example, "a;b;c" gives [a, b, c], so getEncourageText(1) returns "b".
        encourageItems = new ArrayList<String>();
        try {

            String[] entries = txt.split(";");
            for (int i = 0; i < entries.length; i ++)
            encourageItems.add(entries[i]);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public int getDisplayTime(){
        // A value of 0 means nothing was parsed yet, so parsing is attempted. If it is still 0
        // afterwards, 1 is returned, so callers never see 0.
        if (displayTime == 0) {
            parsePlacementLevels();
        }

        return displayTime == 0 ? 1 : displayTime;
    }

    public int getCacheSize(){
        // Same rule as getDisplayTime: 0 triggers a parse, and a result still at 0 becomes 1.
        if (cacheSize == 0) {
            parsePlacementLevels();
        }

        return cacheSize == 0 ? 1 : cacheSize;
    }
}
