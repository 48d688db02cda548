/*
 * Turns app broadcasts into calls on the current lock strategy for one activity. startListening
 * creates and registers the receiver, so it must run before stopListening. A strategy exists only
 * after setStrategyMode receives 1, 2 or 3; until then every strategy call does nothing. Exit and
 * screen-off events mark a lock as pending, and the action_exe_strategy broadcasts or
 * executeStrategy later resolve it against the activity, either as a dialog or as an activity.
 */
package com.yy.iheima.settings.pattern

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.yy.iheima.prefs.AppSettings
import com.yy.iheima.startup.LoginStatus

class LockStrategyManager(private val activity: Activity?) {
    private var strategy: LockStrategy? = null

    lateinit var receiver: BroadcastReceiver
    /**
     * While true, action_exit_textone is ignored, so leaving marks no lock.
     */
    private var frozen = false

    fun startListening() {
        val filter = IntentFilter()

        filter.addAction("action_exit_textone")
        filter.addAction("action_update_strategy")
        filter.addAction("action_exe_strategy_with_activity")
        filter.addAction("action_exe_strategy_with_dialog")
        filter.addAction("action_freeze_strategy")
        filter.addAction("action_unfreeze_strategy")
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)

        receiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Every action, including freeze, unfreeze and the execute requests, is dropped
                // unless the user is logged in and the privacy lock switch is on.
                if (LoginStatus.isLoggedIn(context) && AppSettings.isPrivacyLockSwitch()) {
                    when (intent?.action) {
                        "action_update_strategy" -> setStrategyMode(AppSettings.getLockUpon())
                        Intent.ACTION_SCREEN_ON -> {
                            // screen came back within a second of turning off: drop the pending lock
                            if (strategy is ScreenOffLockStrategy &&
                                    System.currentTimeMillis() - AppSettings.getLastLockingTime() < 1000) {
                                // Example: screen off at 10000 ms stores 10000; screen on at 10600
                                // gives 600 < 1000, so the flag is cleared.
                                strategy?.clearPending()
                            }
                        }
                        Intent.ACTION_SCREEN_OFF -> {
                            if (strategy is ScreenOffLockStrategy) {
                                // UnlockActivity sets lock status while it is open, so no new lock
                                // is marked while one is already showing.
                                if (!AppSettings.isLockStatus()) {
                                    strategy?.markPending()
                                    // The ACTION_SCREEN_ON branch compares against this time.
                                    AppSettings.setLastLockingTime(System.currentTimeMillis())
                                }
                            }
                        }
                        "action_exit_textone" -> {
                            if (!frozen) {
                                if (strategy is ExitLockStrategy) {
                                    strategy?.markPending()
                                }
                                // For TimeoutLockStrategy, marking records the exit time in
                                // AppSettings rather than setting a flag.
                                if (strategy is TimeoutLockStrategy) {
                                    strategy?.markPending()
                                }
                            }
                        }
                        "action_freeze_strategy" -> frozen = true
                        "action_unfreeze_strategy" -> frozen = false
                        "action_exe_strategy_with_activity" -> executeStrategy(false)
                        "action_exe_strategy_with_dialog" -> executeStrategy(true)
                    }
                }
            }
        }

        // From Android 13, other apps cannot send these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity?.registerReceiver(receiver, filter)
        }
    }

    fun stopListening() {
        // Throws if startListening has not run, because receiver is lateinit.
        activity?.unregisterReceiver(receiver)
    }

    fun executeStrategy(dialog: Boolean) {
        activity?.run {
            strategy?.resolvePending(this, dialog)
        }
    }

    fun markStrategyPending() {
        strategy?.markPending()
    }

    fun setStrategyMode(mode: Int) {
        // Other values keep the current strategy; TimeoutLockStrategy keeps its state in
        // AppSettings, so replacing it does not reset the exit time.
        when (mode) {
            1 -> strategy = ExitLockStrategy()
            2 -> strategy = TimeoutLockStrategy()
            3 -> strategy = ScreenOffLockStrategy()
        }
    }
}
