package com.cmcm.start.init;

import android.content.Context;

import com.cmcm.start.InitAction;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.SysUserContactMonitor;
import com.yy.iheima.contacts.TextoneContactMonitor;

/**
 * Starts watching the system contacts and the app's own contacts, so changes mark them for the
 * next sync.
 */
public class ContactInitTask implements InitAction {
    private static SysUserContactMonitor sysUserContactMonitor;
    private static TextoneContactMonitor textoneContactMonitor;

    @Override
    public boolean execute() {
        Context context = MyApplication.getAppContext();
        synchronized (ContactInitTask.class) {
            if (sysUserContactMonitor == null) {
                sysUserContactMonitor = new SysUserContactMonitor(context);
            }
            if (textoneContactMonitor == null) {
                textoneContactMonitor = new TextoneContactMonitor(context);
            }
        }
        sysUserContactMonitor.register();
        textoneContactMonitor.register();
        return true;
    }
}
