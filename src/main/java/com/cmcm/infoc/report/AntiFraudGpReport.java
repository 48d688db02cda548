/*
 * Sends one fraud-check event recording whether the package named in reportIfDue is installed.
 * Sending is throttled by a timestamp kept in ServicePrefs and by a static flag. reportIfDue reads
 * the stored time and checks isReportDue. It then builds and sends the event, saves the current
 * time and sets the flag. As a result, a process sends at most once, and a new process waits two
 * hours after the last send.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.cmcm.util.PackageUtil;
import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.iheima.prefs.ServicePrefs;

public class AntiFraudGpReport extends InfocBaseTable {
    private static final String eventName = TableConstants.tablePrefix + "antifruad_gp";
    /**
     * Process-wide guard: once true, reportIfDue does nothing until the process restarts, even
     * after the two-hour window passes.
     */
    private static boolean reported = false;
    private byte pageShow = 0;
    private byte gpInstalled = 0;
    public AntiFraudGpReport() {
        setName(eventName);
    }

    public AntiFraudGpReport setGpInstalled(boolean install) {
        gpInstalled = (byte) (install ? 1 : 2);
        return this;
    }

    @Override
    protected void putUptime() {
        putByte("page_show", pageShow);
        putByte("gp_installed", gpInstalled);
    }

    public static void reportIfDue() {
        long last = getLastReportTime();
        if(!reported && isReportDue(last)) {
            boolean gpInstalled = PackageUtil.isAppInstalled(AppContextHolder.getContext(), "com.android.vending");
            new AntiFraudGpReport().setGpInstalled(gpInstalled).report();
            setLastReportTime(System.currentTimeMillis());
            reported = true;
        }
    }

    private static long getLastReportTime() {
        return ServicePrefs.getLong("anti_fruad_last_report_time", 0L);
    }

    private static void setLastReportTime(long time) {
        ServicePrefs.putLong("anti_fruad_last_report_time", time);
    }

    /**
     * Due when nothing is stored (0 or negative) or when at least 7,200,000 ms have passed; e.g.
     * last=1,000,000 and now=8,199,999 gives 7,199,999, which is not due.
     */
    private static boolean isReportDue(long last) {
        if(last <= 0) {
            //首次
            return true;
        } else {
            //2小时可以重新上报
            return System.currentTimeMillis() - last >= 2 * 60 * 60 * 1000;
        }
    }
}
