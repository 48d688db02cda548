/*
 * Shows the lock screen either as an UnlockDialog over the given activity or as a separate
 * UnlockActivity, depending on the dialog flag.
 */
package com.yy.iheima.settings.pattern

import android.app.Activity
import android.content.Intent
import com.yy.iheima.widget.dialog.UnlockDialog

object LockScreenLauncher {
    fun showLockScreen(activity: Activity, dialog: Boolean) {
        if (dialog) {
            UnlockDialog(activity).show()
        } else {
            activity.startActivity(Intent(activity, UnlockActivity::class.java))
        }
    }
}
