/*
 * Service-process step that calls ReportDispatcher.reportDisabled, creates the ReportScheduler
 * instance with false, and then registers the InfocReporter singleton, in that order.
 */
package com.cmcm.start.init;

import com.cmcm.infoc.reporter.InfocReporter;
import com.cmcm.infoc.report.ReportDispatcher;
import com.cmcm.infoc.report.ReportScheduler;
import com.cmcm.start.InitAction;

public class InfocInitAction implements InitAction {
    @Override
    public boolean execute() {
        ReportDispatcher.reportDisabled();
        ReportScheduler.getInstance(false);
        InfocReporter.getInstance().register();
        return true;
    }
}
