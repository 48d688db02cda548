/*
 * Runs the startup steps for whichever process is calling, at most once per process kind for the
 * lifetime of the singleton. A static block splits InitActionForm.values() into four lists by
 * ProcessType. init() picks one list from its flags. runActions walks that list, executing non-IO
 * steps inline and wrapping IO steps in InitTask for ThreadPoolUtil, and then the matching done
 * flag is set. Both init and runActions are synchronized on the singleton, so overlapping init
 * calls run one after another.
 */
package com.cmcm.start;

import android.util.Log;

import com.cmcm.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化管理类
 */
public class InitManager {
    private static List<InitActionForm> uiInitActions;
    private static List<InitActionForm> serviceInitActions;
    private static List<InitActionForm> crashServiceInitActions;
    private static List<InitActionForm> bubbleServiceInitActions;

    static {
        uiInitActions = new ArrayList<>();
        serviceInitActions = new ArrayList<>();
        crashServiceInitActions = new ArrayList<>();
        bubbleServiceInitActions = new ArrayList<>();
        // values() returns constants in declaration order, so each list keeps the order in which
        // the steps are written in InitActionForm.
        for (InitActionForm form : InitActionForm.values()) {
            // Every ProcessType has a case, so each constant lands in exactly one list.
            switch (form.getProcessType()) {
                case UI_PROCESS:
                    uiInitActions.add(form);
                    break;
                case SERVICE_PROCESS:
                    serviceInitActions.add(form);
                    break;

                case CRASH_SERVICE_PROCESS:
                    crashServiceInitActions.add(form);
                    break;

                case BUBBLE_SERVICE_PROCESS:
                    bubbleServiceInitActions.add(form);
                    break;
            }
        }
    }

    /**
     * Set only after runActions returns. Because runActions catches step failures, a group counts
     * as done even if some of its steps threw, and it is never retried.
     */
    private boolean uiInitDone;
    private boolean serviceInitDone;
    private boolean crashServiceInitDone;
    private boolean bubbleServiceInitDone;

    /**
     * INSTANCE is created when getInstance first touches InstanceHolder, and class initialisation
     * guarantees that creation happens once.
     */
    private static class InstanceHolder {
        public static final InitManager INSTANCE = new InitManager();
    }

    public static InitManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private InitManager() {
        uiInitDone = false;
        serviceInitDone = false;
        crashServiceInitDone = false;
        bubbleServiceInitDone = false;
    }

    public synchronized void init(String serviceName, boolean isCrash, boolean isUiProcess, boolean isBubble) {
        long startMills = System.currentTimeMillis();
        // Flags are checked in the order UI, crash, bubble, with service as the fallback. For
        // example, isCrash and isBubble both true run only the crash list, and all three false run
        // the service list.
        if (isUiProcess) {
            if (!uiInitDone) {
                runActions(uiInitActions);
                uiInitDone = true;
            }
        } else if (isCrash) {
            if (!crashServiceInitDone) {
                runActions(crashServiceInitActions);
                crashServiceInitDone = true;
            }
        } else if (isBubble) {
            if (!bubbleServiceInitDone) {
                runActions(bubbleServiceInitActions);
                bubbleServiceInitDone = true;
            }
        } else {
            if (!serviceInitDone) {
                runActions(serviceInitActions);
                serviceInitDone = true;
            }
        }

        // The elapsed time covers the inline steps and the queuing of IO steps, not the pooled
        // work itself; serviceName only labels the log line.
        Log.d("App_init", serviceName + " init time is " + (System.currentTimeMillis() - startMills));
    }

    private synchronized void runActions(List<InitActionForm> initItems) {
        // The try sits inside the loop, so a throwing step is printed and the remaining steps
        // still run; the boolean that execute() returns is ignored.
        for (InitActionForm item : initItems) {
            try {
                if (item.getActionType() == InitActionForm.ActionType.ACTION_IO) {
                    execOnThreadPool(item);
                } else {
                    item.getInitAction().execute();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void execOnThreadPool(InitActionForm item) {
        Log.d("App_init", item.getInitAction().toString() + " exec on thread pool");
        ThreadPoolUtil.execute(new InitTask(item.getInitAction()));
    }

    /**
     * Non-static inner class, so each task also holds a reference to the InitManager singleton; a
     * failure inside it is printed and logged but not rethrown to the pool.
     */
    class InitTask implements Runnable {
        private InitAction action;

        public InitTask(InitAction action) {
            this.action = action;
        }

        @Override
        public void run() {
            try {
                action.execute();
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("App_init", "int action error", e);
            }
        }
    }

    /**
     * Twice the processor count plus one, for example 9 on a four-core device; computed once when
     * the class loads.
     */
    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
}
