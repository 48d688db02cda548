/*
 * Sends go-ad rows only inside a session. The session opens on action 1 or 2 and closes on action
 * 3 or 4, after that row is sent. Every call records the ad type, even when nothing is sent. The
 * overloads fill a default reason of 0 and an adtype of "none".
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class TextoneGoAdReport extends InfocBaseTable {
    private static TextoneGoAdReport instance;

    private String lastAdType = "";
    private boolean active;

    private TextoneGoAdReport() {
        setName("textone_go_ad");
        // Defaults appear in every row until the first active report overwrites them. Version is
        // sent as a string.
        putInt("action", 0);
        putInt("reason", 0);
        putString("adtype", "none");
        putString("version", "4");
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized TextoneGoAdReport getInstance() {
        if (instance == null) {
            instance = new TextoneGoAdReport();
        }

        return instance;
    }

    public void report(byte action, byte reason, String adtype) {
        // E.g. report(5) before any 1 sends nothing, then report(1) sends and opens the session,
        // and report(3) sends and closes it.
        if (action == 1 || action == 2) {
            active = true;
        }

        // Updated before the gate, so getLastAdType reflects calls that sent nothing.
        lastAdType = adtype;

        if (active) {
            putByte("action", action);
            putByte("reason", reason);
            putString("adtype", adtype);
            report();
        }

        if (action == 4 || action == 3) {
            active = false;
        }
    }

    public void report(byte action) {
        report(action, (byte) 0, "none");
    }

    public void report(byte action, byte reason) {
        report(action, reason, "none");
    }

    public void report(byte action, String adType) {
        report(action, (byte) 0, adType);
    }

    public String getLastAdType() {
        return lastAdType;
    }

    @Override
    protected void putUptime() {

    }
}
