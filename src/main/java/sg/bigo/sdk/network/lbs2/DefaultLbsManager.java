/*
 * Builds the delegating manager on a ServiceHost made from the given context, config and registry,
 * and forwards every call to it.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;

import sg.bigo.sdk.network.lbs.ServiceHost;
import sg.bigo.svcapi.NetworkRegistry;
import sg.bigo.svcapi.UserConfig;

public class DefaultLbsManager extends DelegatingLbsManager {
    public DefaultLbsManager(Context context, UserConfig svcConfig, NetworkRegistry registry) {
        super(new ServiceHost(context, svcConfig, registry));
    }
}
