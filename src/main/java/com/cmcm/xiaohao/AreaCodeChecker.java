package com.cmcm.xiaohao;

import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;

import com.alterel.security.util.Singleton;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.util.ThreadPoolUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * check if digits are a US area code
 */
public class AreaCodeChecker {
    private static Singleton<AreaCodeChecker> instanceHolder = new Singleton<AreaCodeChecker>() {
        @Override
        protected AreaCodeChecker create() {
            return new AreaCodeChecker();
        }
    };

    private volatile PendingQuery pendingQuery;

    public static class PendingQuery {
        Handler handler;
        String areaCode;
        AreaCodeCallback callback;
    }
    /**
     * Filled on a pool thread from the us_area_code asset, one trimmed code per line. Until that
     * finishes, isAreaCode answers false.
     */
    private volatile Set<String> areaCodes = new HashSet<>();
    private volatile boolean loaded;

    private AreaCodeChecker() {
        // Loading starts when the singleton is first created and runs asynchronously.
        loadAreaCodes();
    }
    public static AreaCodeChecker getInstance() {
        return instanceHolder.get();
    }

    private void loadAreaCodes() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                AssetManager assets = AppContextHolder.getContext().getAssets();
                try (InputStream open = assets.open("us_area_code");
                     BufferedReader reader = new BufferedReader(new InputStreamReader(open))) {
                    Set<String> codes = new HashSet<>();
                    String ac;
                    while ((ac = reader.readLine()) != null) {
                        codes.add(ac.trim());
                    }
                    areaCodes = codes;
                    // loaded is set only after every line is read. On an IO error it stays false
                    // and deliverResult is not called.
                    loaded = true;
                    deliverResult();
                } catch (FileNotFoundException e) {
                    // area codes stay unloaded
                } catch (IOException e) {
                    // area codes stay unloaded
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isAreaCode(String digits) {
        return areaCodes != null && areaCodes.size() > 0 ? areaCodes.contains(digits) : false;
    }

    /**
     * Stores the query, and a later call replaces an earlier one. The answer comes from
     * deliverResult, which runs on the loader thread once the asset has been read, or at once when
     * it has been read already. Empty digits or a null callback are ignored.
     */
    public void checkAreaCode(String digits, Handler callerHandler, AreaCodeCallback callback) {
        if(TextUtils.isEmpty(digits) || callback == null) {
            return;
        }
        PendingQuery query = new PendingQuery();
        query.callback = callback;
        query.areaCode = digits;
        query.handler = callerHandler;
        pendingQuery = query;
        if (loaded) {
            deliverResult();
        }
    }

    private void deliverResult() {
        if (pendingQuery != null) {

            final AreaCodeCallback callback = pendingQuery.callback;
            final boolean result = isAreaCode(pendingQuery.areaCode);
            Handler mainHandler = pendingQuery.handler;
            // With no handler, the callback runs on the delivering thread: the loader's, or the
            // caller's once loaded.
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });

            } else {
                callback.onResult(result);
            }
        }
    }

    public interface AreaCodeCallback {
        void onResult(boolean isAreaCode);
    }

}
