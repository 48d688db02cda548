/*
 * Receives AdEventReporter callbacks and sends one ad-position row per close, click or impression.
 * Each callback maps to an action code: close is 1, click is 2 and impression is 3. Load failures
 * and event names only stage the source and adtype fields for the next send. source, hasAction and
 * newNativeAdUi carry over between calls until a close clears them. clickStartTime links a click
 * to the next impression. AdmobSrReport reads getSource from this singleton.
 */
package com.cmcm.infoc.report;

import android.os.SystemClock;

import com.alterel.security.util.TimeUtil;
import com.cmcm.infoc.table.InfocBaseTable;
import galrerio.core.AdEventReporter;

public class AdPosDataReport extends InfocBaseTable implements AdEventReporter {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile AdPosDataReport instance;

    private int source = 0;
    /**
     * Set by setSource and cleared after a close, so a close without a fresh source reports source
     * 0.
     */
    private boolean hasAction;
    private String adType = "";
    private boolean newNativeAdUi;
    private long clickStartTime;

    private AdPosDataReport() {
        setName("cmfreecalls_adpos_data");
        // Default adtype until setAdType or a close overwrites it.
        putString("adtype", "unknown");
    }

    @Override
    public void reportLoadFailed(int type) {
        // Failure types 1, 2 and 3 map to sources 8, 7 and 9. Any other type leaves the source
        // unchanged.
        switch (type) {
            case 1:
                setSource((byte) 8);
                break;
            case 2:
                setSource((byte) 7);
                break;
            case 3:
                setSource((byte) 9);
                break;
        }
    }

    @Override
    public void reportClose() {
        report((byte) 1);
    }

    @Override
    public void reportEvent(String eventName) {
        setAdType(eventName);
    }

    @Override
    public void reportClick() {
        report((byte) 2);
    }

    @Override
    public void reportImpression() {
        report((byte) 3);
    }

    public static AdPosDataReport getInstance() {
        if (instance == null) {
            synchronized (AdPosDataReport.class) {
                if (instance == null) {
                    instance = new AdPosDataReport();
                }
            }
        }
        return instance;
    }

    public AdPosDataReport setSource(byte src) {
        source = src;
        hasAction = true;
        return this;
    }

    public int getSource() {
        return source;
    }

    public AdPosDataReport setAdType(String type) {
        putString("adtype", type);
        adType = type;
        return this;
    }

    public String getAdType() {
        return adType;
    }

    public void setNewNativeAdUi(boolean show) {
        newNativeAdUi = show;
    }

    @Override
    protected void putUptime() {
        // Every row from this table carries version 11.
        putInt("version", 11);
    }

    public void report(byte action) {
        // A close with no setSource since the last close reports source 0.
        if (!hasAction && action == 1) {
            source = 0;
        }
        long duration = 0;
        if (action == 1) {
            // Only the outgoing field becomes "reset". The adType member keeps the last event
            // name, so getAdType still returns it.
            putString("adtype", "reset");
        } else if (action == 2) {
            long now = SystemClock.elapsedRealtime();
            clickStartTime = now;
        } else if (action == 3) {
            // Milliseconds from the most recent click to this impression. If no click has been
            // recorded, clickStartTime is 0 and the value is the full elapsed realtime.
            duration = SystemClock.elapsedRealtime() - clickStartTime;
        }
        putByte("action", action);
        putInt("source", source);
        putInt("new_native_ad_ui", newNativeAdUi ? 1 : 0);
        addUserGroup();
        putString("test_name", "");
        putLong("click_show_duration", duration);
        putString("action_time", TimeUtil.getDateTimeForMilliSecond(System.currentTimeMillis()));
        report();
        // Clearing happens after report() so the closing row still carries the session's values.
        if (action == 1) {
            hasAction = false;
            newNativeAdUi = false;
        }
    }

    private void addUserGroup() {
        putByte("user_group", (byte) 1);
        putByte("gears", (byte) 1);
    }
}
