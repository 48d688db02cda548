/*
 * Last UI-process step: marks "init-UIproc" on the TimingLog singleton that
 * TimingLogStartInitAction started.
 */
package com.cmcm.start.init;

import com.cmcm.start.InitAction;
import com.yy.sdk.util.TimingLog;

public class TimingLogEndInitAction implements InitAction {
    @Override
    public boolean execute() {
        TimingLog.getInstance().mark("init-UIproc");
        return true;
    }
}
