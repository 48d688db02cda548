/*
 * Contract for the lock strategies that LockStrategyManager holds and calls.
 */
package com.yy.iheima.settings.pattern

import android.app.Activity

interface LockStrategy {
    fun markPending()
    fun resolvePending(activity: Activity, dialog: Boolean)
    fun clearPending()
}
