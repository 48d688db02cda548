package com.cmcm.start.init;

import com.cmcm.start.InitAction;
import com.yy.iheima.MyApplication;

import sg.bigo.sdk.network.extra.NetworkReceiver;

/**
 * Registers the process-wide connectivity receiver, so network state listeners of this process
 * hear about changes.
 */
public class NetworkInitTask implements InitAction {
    @Override
    public boolean execute() {
        NetworkReceiver.getInstance().register(MyApplication.getAppContext());
        return true;
    }
}
