/*
 * Concrete ConfigProvider that registers the one SyncConfigStore under its own name, so provider
 * URIs ending in that name read and write it.
 */
package com.yy.sdk.synconfig;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.base.storage.prefs.PrefsStore;
import com.yy.sdk.synconfig.base.ConfigProvider;

import java.util.Map;

public class SyncConfigProvider extends ConfigProvider {
    @Override
    protected void registerProviders(Map<String, PrefsStore> stores) {
        PrefsStore config = SyncConfigStore.instance(AppContextHolder.getContext());
        stores.put(config.getName(), config);
    }
}
