/*
 * Holds one process-wide set of pluggable callbacks, one slot per interface below. Code can ask
 * about startup, login, connection and version, or trigger cleanup, without depending on the
 * classes that answer. Slots start null and are filled by the setters, and each setter overwrites
 * the previous hook.
 */
package com.yy.iheima;

import android.content.Context;

public class HookRegistry {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HookRegistry INSTANCE;

    private ConnectionCheck connectionCheck;
    private LoginCheck loginCheck;
    private StartupCheck startupCheck;
    private VersionProvider versionProvider;
    private CleanupTask cleanupTask;

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static HookRegistry getInstance() {
        if (INSTANCE == null) {
            synchronized (HookRegistry.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HookRegistry();
                }
            }
        }
        return INSTANCE;
    }

    public CleanupTask getCleanupTask() {
        return cleanupTask;
    }

    public void setCleanupTask(CleanupTask cleanupTask) {
        this.cleanupTask = cleanupTask;
    }

    public StartupCheck getStartupCheck() {
        return startupCheck;
    }

    public void setStartupCheck(StartupCheck startupCheck) {
        this.startupCheck = startupCheck;
    }

    public LoginCheck getLoginCheck() {
        return loginCheck;
    }

    public void setLoginCheck(LoginCheck loginCheck) {
        this.loginCheck = loginCheck;
    }

    public ConnectionCheck getConnectionCheck() {
        return connectionCheck;
    }

    public void setConnectionCheck(ConnectionCheck connectionCheck) {
        this.connectionCheck = connectionCheck;
    }

    public void setVersionProvider(VersionProvider versionProvider) {
        this.versionProvider = versionProvider;
    }

    public VersionProvider getVersionProvider() {
        return versionProvider;
    }

    public interface CleanupTask {
        void run();
    }

    public interface StartupCheck {
        boolean isStartupDone(Context context);
    }

    public interface LoginCheck {
        boolean isLoggedIn(Context context);
    }

    public interface ConnectionCheck {
        boolean isConnected(Context context);
    }

    public interface VersionProvider {
        int getVersion(Context context);
    }
}
