/*
 * First UI-process step: it starts the TimingLog singleton so that the end mark measures the
 * inline steps in between.
 */
package com.cmcm.start.init;

import com.cmcm.start.InitAction;
import com.yy.sdk.util.TimingLog;

/**
 * 初始化计时开始的 Action
 */
public class TimingLogStartInitAction implements InitAction {
    @Override
    public boolean execute() {
        TimingLog.getInstance().start();
        return true;
    }
}
