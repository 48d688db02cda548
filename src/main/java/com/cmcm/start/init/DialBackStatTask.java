package com.cmcm.start.init;

import com.cmcm.start.InitAction;
import com.yy.iheima.MyApplication;
import com.yy.sdk.stat.DialCallStat;

/**
 * Sets up the global dial-back call statistics of the UI process.
 */
public class DialBackStatTask implements InitAction {
    @Override
    public boolean execute() {
        DialCallStat.initGlobalDialBackCallStat(MyApplication.getAppContext());
        return true;
    }
}
