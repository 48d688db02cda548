/*
 * Keeps one pending-lock flag: markPending sets it, and the next resolvePending clears it and
 * shows the lock screen once.
 */
package com.yy.iheima.settings.pattern

import android.app.Activity

class ExitLockStrategy : LockStrategy {
    private var pending = false

    override fun markPending() {
        pending = true
    }

    override fun resolvePending(activity: Activity, dialog: Boolean) {
        if (pending) {
            pending = false
            LockScreenLauncher.showLockScreen(activity, dialog)
        }
    }

    override fun clearPending() {
        pending = false
    }
}
