package com.cmcm.dmc.sdk.collector;

import com.cmcm.dmc.sdk.adid.RealtimeReporter;
import com.cmcm.dmc.sdk.adid.ReportData;

/**
 * Base of the collectors: each names its event type with getTag and hands JSON data to report.
 */
public abstract class BaseReceiver {

    public abstract String getTag();

    public void report(String json) {
        RealtimeReporter.getInstance().report(new ReportData(getTag(), json));
    }
}
