/*
 * Runs one process-wide timer that checks the active report every two minutes. After each check it
 * either calls InfocReporter's upload or sends a TextOne active report, depending on the flag
 * given at creation.
 */
package com.cmcm.infoc.report;

import java.util.Timer;
import java.util.TimerTask;

import com.cmcm.infoc.reporter.InfocReporter;

public class ReportScheduler {
    private static volatile ReportScheduler instance;
    /**
     * Double-checked locking on a volatile field creates one instance; the server flag only
     * matters on the first call, and later calls get that instance whatever they pass.
     */
    public static ReportScheduler getInstance(boolean server){
        if(instance == null){
            synchronized (ReportScheduler.class) {
                if(instance == null){
                    instance = new ReportScheduler(server);
                }
            }
        }
        return instance;
    }

    private Timer timer;
    private Timer getTimer(){
        if(timer == null){
            timer = new Timer();
        }
        return timer;
    }

    private BaseReport worker;
    private ReportScheduler(final boolean server){
        worker = server ? new ActiveReport2() : new ActiveReport();
        // Delay 0 runs the first check at once; the period 120*1000 ms repeats it every 120
        // seconds on the timer's single thread.
        getTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                worker.reportIfDue();
                if(!server){
                    InfocReporter.getInstance().upload();
                } else {
                    TextOneActiveReport.reportActive(false);
                }
            }
        }, 0, 120*1000);
    }
}
