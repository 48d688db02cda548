/*
 * Fills the shared HookRegistry with concrete hooks that answer startup, login, connection and
 * version queries and run a number-info refresh. Each hook delegates to an app-level helper.
 */
package com.yy.iheima;

import android.content.Context;

import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.login.FacebookLoginHelper;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.LoginStatus;

public class HookInstaller {
    private HookRegistry hooks;

    public HookInstaller() {
        hooks = HookRegistry.getInstance();
    }

    /**
     * Must run before anything reads these hooks, since the registry getters return null until
     * set; calling it again replaces each hook with a new instance.
     */
    public void registerHooks() {
        hooks.setCleanupTask(new HookRegistry.CleanupTask() {
            @Override
            public void run() {
                NumberManager.getInstance().refreshNumberInfo();
            }
        });

        hooks.setStartupCheck(new HookRegistry.StartupCheck() {
            @Override
            public boolean isStartupDone(Context ctx) {
                return LoginStatus.isStartupDone(ctx);
            }
        });

        hooks.setVersionProvider(new HookRegistry.VersionProvider() {
            @Override
            public int getVersion(Context ctx) {
                // Reports the value returned by AppPrefs.getInviteUtcSource as the version.
                return AppPrefs.getInviteUtcSource(ctx);
            }
        });

        hooks.setLoginCheck(new HookRegistry.LoginCheck(){
            @Override
            public boolean isLoggedIn(Context ctx) {
                return FacebookLoginHelper.isLoginReady(ctx);
            }
        });

        hooks.setConnectionCheck(new HookRegistry.ConnectionCheck() {
            @Override
            public boolean isConnected(Context ctx) {
                return LoginStatus.isConnected(ctx);
            }
        });
    }
}
