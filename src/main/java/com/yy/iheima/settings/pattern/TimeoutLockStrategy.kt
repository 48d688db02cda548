/*
 * Stores the exit time in AppSettings, not in a field, so it outlives this instance.
 * resolvePending locks only after more than 60000 ms away, and always resets the time.
 */
package com.yy.iheima.settings.pattern

import android.app.Activity
import com.yy.iheima.prefs.AppSettings

class TimeoutLockStrategy : LockStrategy {
    override fun markPending() {
        AppSettings.setLastExitTime(System.currentTimeMillis())
    }

    // locks only when more than a minute has passed since leaving
    override fun resolvePending(activity: Activity, dialog: Boolean) {
        val curTime = System.currentTimeMillis()
        val preTime = AppSettings.getLastExitTime()

        // Example: exit at 1000 and resolve at 62000 gives 61000 > 60000, so it locks. A time of 0
        // means no exit was recorded.
        if (preTime != 0L && curTime - preTime > 60000) {
            LockScreenLauncher.showLockScreen(activity, dialog)
        }

        AppSettings.setLastExitTime(0L)
    }

    override fun clearPending() {
        AppSettings.setLastExitTime(0L)
    }
}
