/*
 * Runs RemoteCalls.releaseService on a ThreadUtil worker instead of the caller's thread. An
 * unbound service only prints a stack trace, and the task ends.
 */
package com.yy.iheima.startup;

import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.ThreadUtil;

public class StartupTasks {
    public static void preloadInBackground() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteCalls.releaseService();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
