/*
 * Declares every startup step as a constant that ties together a process kind, an IO flag and the
 * step's own InitAction instance. InitManager walks values() once when it loads and sorts the
 * constants into one list per ProcessType, keeping declaration order, so moving a constant here
 * changes when its step runs in that process. At run time ACTION_IO steps are handed to the thread
 * pool and every other step executes inline on the calling thread, in list order. A class used by
 * more than one process, such as ServiceCommonInitAction, gets a separate instance per constant.
 */
package com.cmcm.start;

import com.cmcm.start.init.AppParamInitAction;
import com.cmcm.start.init.BigoWebViewInitAction;
import com.cmcm.start.init.BubbleServiceInitTask;
import com.cmcm.start.init.ContactInitTask;
import com.cmcm.start.init.DialBackStatTask;
import com.cmcm.start.init.FinalizerPriorityInitAction;
import com.cmcm.start.init.ImageChangeInitAction;
import com.cmcm.start.init.InfocInitAction;
import com.cmcm.start.init.NetworkInitTask;
import com.cmcm.start.init.NotifyInitAction;
import com.cmcm.start.init.ServiceCommonInitAction;
import com.cmcm.start.init.ServiceInitAction;
import com.cmcm.start.init.StrictModeInitAction;
import com.cmcm.start.init.TimingLogEndInitAction;
import com.cmcm.start.init.TimingLogStartInitAction;
import com.cmcm.start.init.UiCommonInitAction;
import com.cmcm.start.init.UiInitAction;
import com.cmcm.start.init.UserChangeInitAction;

/**
 * 初始化任务表单
 */
public enum InitActionForm {
    /**
     * UI_PROCESS
     */
    UI_TIMING_LOG_START(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO, new TimingLogStartInitAction()),
    /**
     * Runs inline right after the timing start, so its cost falls inside the span that
     * UI_TIMING_LOG_END closes.
     */
    UI_INIT(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO, new UiInitAction()),
    UI_SERVICE_UI_COMMON(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO, new UiCommonInitAction()),
    UI_STRICT_MODE(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO, new StrictModeInitAction()),
    /**
     * ACTION_IO, so it is queued to the thread pool and returns at once; the inline steps after it
     * cannot rely on its web view or ROM property setup having finished.
     */
    UI_ROM_PROPERTY(ProcessType.UI_PROCESS, ActionType.ACTION_IO, new BigoWebViewInitAction()),
    UI_BIGO(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO, new NetworkInitTask()),
    /**
     * Also queued to the pool, so contact loading may still be running when UI_TIMING_LOG_END
     * records its mark.
     */
    UI_CONTACT(ProcessType.UI_PROCESS, ActionType.ACTION_IO, new ContactInitTask()),
    UI_APP_PARAM(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO, new AppParamInitAction()),
    UI_IMAGE_MEDIA_CHANGE_OBSERVER(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO,
            new ImageChangeInitAction()),
    UI_USER_CHANGE(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO, new UserChangeInitAction()),
    UI_DIAL_BACK_CALL(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO, new DialBackStatTask()),
    UI_FINALIZER_PRIORITY(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO,
            new FinalizerPriorityInitAction()),
    /**
     * Last UI constant, so its mark follows every inline UI step; the pooled steps UI_ROM_PROPERTY
     * and UI_CONTACT are not covered by it.
     */
    UI_TIMING_LOG_END(ProcessType.UI_PROCESS, ActionType.ACTION_NO_IO, new TimingLogEndInitAction()),

    /**
     * SERVICE_PROCESS
     */
    SERVICE_SERVICE(ProcessType.SERVICE_PROCESS, ActionType.ACTION_IO, new ServiceInitAction()),
    /**
     * A second UiCommonInitAction instance, separate from UI_SERVICE_UI_COMMON's, running the same
     * shared setup in the service process after SERVICE_SERVICE has been queued.
     */
    SERVICE_SERVICE_UI_COMMON(ProcessType.SERVICE_PROCESS, ActionType.ACTION_NO_IO, new UiCommonInitAction()),
    SERVICE_STRICT_MODE(ProcessType.SERVICE_PROCESS, ActionType.ACTION_NO_IO, new StrictModeInitAction()),
    SERVICE_BIGO(ProcessType.SERVICE_PROCESS, ActionType.ACTION_NO_IO, new NetworkInitTask()),
    SERVICE_SERVICE_COMMON(ProcessType.SERVICE_PROCESS, ActionType.ACTION_NO_IO, new ServiceCommonInitAction()),
    SERVICE_INFOC(ProcessType.SERVICE_PROCESS, ActionType.ACTION_NO_IO, new InfocInitAction()),
    SERVICE_NOTIFY(ProcessType.SERVICE_PROCESS, ActionType.ACTION_NO_IO, new NotifyInitAction()),


    /**
     * CRASH_SERVICE_PROCESS
     */
    CRASH_SERVICE_COMMON(ProcessType.CRASH_SERVICE_PROCESS, ActionType.ACTION_NO_IO, new ServiceCommonInitAction()),

    /**
     * BUBBLE_SERVICE_PROCESS
     */
    BUBBLE_SERVICE_COMMON(ProcessType.BUBBLE_SERVICE_PROCESS, ActionType.ACTION_NO_IO, new ServiceCommonInitAction()),
    BUBBLE_SERVICE(ProcessType.BUBBLE_SERVICE_PROCESS, ActionType.ACTION_NO_IO, new BubbleServiceInitTask()),
    /**
     * The lone semicolon ends the constant list, so a new step goes on a line above it, ending
     * with a comma.
     */
    ;

    /**
     * InitManager switches on the constant itself; the int and the label only describe it and
     * InitManager does not read them.
     */
    enum ProcessType {
        UI_PROCESS(0, "UI进程"),
        SERVICE_PROCESS(1, "服务进程"),
        CRASH_SERVICE_PROCESS(2, "崩溃服务进程"),
        BUBBLE_SERVICE_PROCESS(3, "悬浮窗进程");

        private int type;
        private String name;

        ProcessType(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    /**
     * InitManager compares only against ACTION_IO; any other value, including ACTION_NO_IO, makes
     * the step run inline on the caller's thread.
     */
    enum ActionType {
        ACTION_NO_IO(0, "无IO"),
        ACTION_IO(1, "有IO");

        private int type;
        private String name;

        ActionType(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    private ProcessType processType;
    private ActionType actionType;
    private InitAction initAction;

    InitActionForm(ProcessType processType, ActionType actionType, InitAction initAction) {
        this.processType = processType;
        this.actionType = actionType;
        this.initAction = initAction;
    }

    public ProcessType getProcessType() {
        return processType;
    }

    /**
     * Enum constants are process-wide singletons, so a setter changes the step for every later
     * reader. InitManager fills its per-process lists once in its static block, so changing the
     * process type afterwards does not move the step to another list.
     */
    public void setProcessType(ProcessType processType) {
        this.processType = processType;
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * Read when runActions reaches this constant, so a change made before init() decides whether
     * the step goes to the pool.
     */
    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public InitAction getInitAction() {
        return initAction;
    }

    /**
     * InitManager fetches the action through getInitAction when it runs the step, so a replacement
     * set before init() is the one that executes.
     */
    public void setInitAction(InitAction action) {
        this.initAction = action;
    }
}
