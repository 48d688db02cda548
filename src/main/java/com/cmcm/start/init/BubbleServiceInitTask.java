package com.cmcm.start.init;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.start.InitAction;
import com.yy.iheima.MyApplication;

/**
 * Start-up of the call bubble process: gives the shared context holder the application context.
 */
public class BubbleServiceInitTask implements InitAction {
    @Override
    public boolean execute() {
        AppContextHolder.setContext(MyApplication.getAppContext());
        return true;
    }
}
