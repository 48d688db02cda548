package com.cmcm.adsdk;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the position config: for each position id the ad sources to try, in order, each an
 * adapter key with its placement id. The config is JSON:
 * {"poslist":[{"posid":"1","info":[{"name":"mpi","parameter":"placement"}]}]}.
 */
public class CMAdManagerFactory {
    private static final String TAG = "CMAdManagerFactory";

    /** One ad source of a position: the adapter key and its placement id. */
    public static class AdSource {
        public final String name;
        public final String parameter;

        public AdSource(String name, String parameter) {
            this.name = name;
            this.parameter = parameter;
        }
    }

    private static Map<String, List<AdSource>> sPositions = new HashMap<String, List<AdSource>>();

    /**
     * @param config the JSON above; null, empty or malformed text clears the config
     * @param debug  logs the parsed positions
     */
    public static synchronized void setDefaultConfig(String config, boolean debug) {
        Map<String, List<AdSource>> positions = new HashMap<String, List<AdSource>>();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONArray posList = new JSONObject(config).optJSONArray("poslist");
                for (int i = 0; posList != null && i < posList.length(); i++) {
                    JSONObject pos = posList.getJSONObject(i);
                    JSONArray info = pos.optJSONArray("info");
                    List<AdSource> sources = new ArrayList<AdSource>();
                    for (int j = 0; info != null && j < info.length(); j++) {
                        JSONObject source = info.getJSONObject(j);
                        sources.add(new AdSource(source.optString("name"), source.optString("parameter")));
                    }
                    positions.put(pos.optString("posid"), sources);
                }
            } catch (Exception e) {
                Log.w(TAG, "bad ad config: " + e);
                positions.clear();
            }
        }
        if (debug) {
            Log.d(TAG, "positions: " + positions.keySet());
        }
        sPositions = positions;
    }

    /**
     * @return the sources of the position, or an empty list for an unknown position
     */
    public static synchronized List<AdSource> getSources(String posId) {
        List<AdSource> sources = sPositions.get(posId);
        return sources == null ? Collections.<AdSource>emptyList() : sources;
    }
}
