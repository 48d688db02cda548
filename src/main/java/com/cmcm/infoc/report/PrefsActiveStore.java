/*
 * Implements ActiveReportStore on a private SharedPreferences file, service_active_report, opened
 * once in the constructor.
 */
package com.cmcm.infoc.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.MyApplication;

public class PrefsActiveStore implements ActiveReportStore {
    /**
     * Stays null for this object's lifetime if the application context was null at construction;
     * then setters do nothing and getters return 0.
     */
    private SharedPreferences prefs = null;
    public PrefsActiveStore(){
        if(MyApplication.getAppContext() != null){
            prefs = MyApplication.getAppContext().getSharedPreferences("service_active_report", Context.MODE_PRIVATE);
        }
    }

    @Override
    public void setLastReportTime(long time){
        if(prefs != null){
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs.edit().putLong("service_last_report_active_time", time).apply();
        }
    }
    @Override
    public long getLastReportTime(){
        return prefs != null ? prefs.getLong("service_last_report_active_time", 0) : 0;
    }
    @Override
    public void setVersion(int version){
        if(prefs != null){
            prefs.edit().putInt("service_last_report_active_ver", version).apply();
        }
    }
    @Override
    public int getVersion(){
        return prefs != null ? prefs.getInt("service_last_report_active_ver", 0) : 0;
    }
}
