/*
 * Pooled service-process step. It points Bigo logging at the package-named log folder on external
 * storage under the "service" tag, starts the feedback file logger with ":service", and then
 * initialises SpHolder, in that order.
 */
package com.cmcm.start.init;

import android.os.Environment;

import com.cmcm.start.InitAction;
import com.yy.iheima.MyApplication;
import com.yy.sdk.synconfig.SpHolder;
import com.yy.sdk.util.FeedbackFileLogger;

import java.io.File;

import sg.bigo.svcapi.log.BigoLogInitializer;

public class ServiceInitAction implements InitAction {
    @Override
    public boolean execute() {
        BigoLogInitializer.init(new File(Environment.getExternalStorageDirectory(),
                MyApplication.getAppContext().getPackageName() + "/log/"), "service");
        FeedbackFileLogger.init(MyApplication.getAppContext(), ":service");
        SpHolder.init();
        return true;
    }
}
