/*
 * Process-wide singleton that binds the app to its ad core service by action and package, and
 * later unbinds and stops it. It holds the single AdServiceConnection used for both steps.
 * bindCoreService stores the context that unbindCoreService needs, so a bind must come first.
 */
package com.cmcm.admobservice.nativead;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdCoreConnector {

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class CoreConnectorHolder {
        private static AdCoreConnector INSTANCE = new AdCoreConnector();
    }

    private AdServiceConnection connection = new AdServiceConnection();
    private Context appContext;

    private AdCoreConnector() {
    }

    public static AdCoreConnector getInstance() {
        return CoreConnectorHolder.INSTANCE;
    }

    public void bindCoreService(Context context) {
        appContext = context;
        Log.i("INIT", "INIT MainContext bindCoreService");
        Intent intent = new Intent();
        intent.setAction("com.cmcm.textone.ADCoreService");
        // Limits matching to a service in this app's own package.
        intent.setPackage(context.getPackageName());
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindCoreService() {
        Intent intent = new Intent();
        intent.setAction("com.cmcm.textone.ADCoreService");
        intent.setPackage(appContext.getPackageName());
        // Unbinds before stopping. The logged flag is stopService's result, which is true only if
        // a started service was found and stopped.
        appContext.unbindService(getConnection());
        boolean flag = appContext.stopService(intent);
        Log.i("flag", flag + "");
    }

    public AdServiceConnection getConnection() {
        return connection;
    }
}
