/*
 * Setup shared by the UI and service processes. In order, it initialises Infoc, sets the
 * unread-manager debug flag, starts call-state monitoring, gives MainThread its three handler
 * threads, then initialises Fresco, the legacy hooks and AppsFlyer.
 */
package com.cmcm.start.init;

import com.cmcm.infoc.util.InfocInitUtil;
import com.cmcm.start.InitAction;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.yy.iheima.CallStateMonitor;
import com.yy.iheima.HookInstaller;
import com.yy.iheima.MyApplication;
import com.yy.iheima.util.AppsFlyerInitializer;
import com.yy.sdk.module.unread.UnreadManager;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import sg.bigo.svcapi.util.MainThread;

public class UiCommonInitAction implements InitAction {
    @Override
    public boolean execute() {
        InfocInitUtil.init(MyApplication.getAppContext());
        // True in the UI process and false when this step runs in the service process.
        UnreadManager.debugEnabled = MyApplication.isUiProcess;
        CallStateMonitor.getInstance().start(MyApplication.getAppContext());
        MainThread.init(ThreadHandlers.getReqThread(), ThreadHandlers.getDaemonThread(), ThreadHandlers.getOtherThread());
        initFresco();
        initLegacyComponent();
        AppsFlyerInitializer.initAppsFlyer(MyApplication.getApplication());
        return true;
    }

    private void initLegacyComponent() {
        HookInstaller hooker = new HookInstaller();
        hooker.registerHooks();
    }

    /**
     * Errors are logged rather than rethrown, so the hooks and AppsFlyer setup after it still run;
     * downsampling lets Fresco decode large images at a reduced size.
     */
    private void initFresco() {
        try {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(MyApplication.getAppContext())
                    .setDownsampleEnabled(true).build();
            Fresco.initialize(MyApplication.getAppContext(), config);
        } catch (Exception e) {
            SdkLog.error("ServiceUiCommonInitAction", e.toString());
        }
    }
}
