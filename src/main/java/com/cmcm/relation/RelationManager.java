package com.cmcm.relation;

import android.content.Context;

import com.yy.sdk.client.YYClient;
import com.yy.sdk.config.AppConfig;

/**
 * Service side of RelationService, made by ClientService with the service's context, config and
 * session.
 */
public class RelationManager extends RelationService.Stub {
    private final Context context;
    private final AppConfig config;
    private final YYClient session;

    public RelationManager(Context context, AppConfig config, YYClient session) {
        this.context = context;
        this.config = config;
        this.session = session;
    }
}
