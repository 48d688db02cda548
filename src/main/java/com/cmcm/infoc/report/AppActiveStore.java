/*
 * Implements ActiveReportStore by delegating each read and write to AppPrefs with the application
 * context, for the UI-side last active report time and version. The class holds no state of its
 * own, so it can be created freely.
 */
package com.cmcm.infoc.report;

import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AppPrefs;

public class AppActiveStore implements ActiveReportStore {
    @Override
    public void setLastReportTime(long time){
        AppPrefs.setUiLastReportActiveTime(MyApplication.getAppContext(), time);
    }
    @Override
    public long getLastReportTime(){
        return AppPrefs.getUiLastReportActiveTime(MyApplication.getAppContext());
    }
    @Override
    public void setVersion(int version){
        AppPrefs.setUiLastReportActiveVer(MyApplication.getAppContext(), version);
    }
    @Override
    public int getVersion(){
        return AppPrefs.getUiLastReportActiveVer(MyApplication.getAppContext());
    }
}
