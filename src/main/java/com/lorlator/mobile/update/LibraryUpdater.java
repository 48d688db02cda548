package com.lorlator.mobile.update;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the engine libraries up to date: the server's answer (result code, update type, and the
 * libraries with version, md5 and url) is scheduled here. This build carries no native engine
 * libraries, so a scheduled update is kept as the last one seen and nothing is downloaded.
 */
public class LibraryUpdater {
    private static boolean sDebug;

    public static class LibInfo {
        public String name;
        public int version;
        public String md5;
        public String url;
    }

    public static class UpdateInfo {
        public int resCode;
        public int puType;
        public List<LibInfo> libs = new LinkedList<LibInfo>();
    }

    private final Context context;
    private UpdateInfo lastUpdate;
    private boolean initialized;

    LibraryUpdater(Context context) {
        this.context = context;
    }

    public static void enableDebug(boolean debug) {
        sDebug = debug;
    }

    public void initUpdate() {
        initialized = true;
    }

    public synchronized void scheduleUpdate(UpdateInfo update) {
        lastUpdate = update;
    }

    public synchronized UpdateInfo getLastUpdate() {
        return lastUpdate;
    }
}
