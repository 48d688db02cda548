/*
 * Raises every live thread whose name contains "Finalizer" to priority 7, above the normal
 * priority of 5, using the threads that Thread.getAllStackTraces lists at call time.
 */
package com.cmcm.start.init;

import com.cmcm.start.InitAction;

import java.util.Map;

public class FinalizerPriorityInitAction implements InitAction {
    @Override
    public boolean execute() {
        Map<Thread, StackTraceElement[]> allThreads = Thread.getAllStackTraces();
        if (allThreads != null) {
            for (Thread t : allThreads.keySet()) {
                if (t.getName().contains("Finalizer")) {
                    t.setPriority(7);
                }
            }
        }
        return true;
    }
}
