/*
 * Blocks the app behind a pattern lock until the user draws the pattern saved in AppSettings.
 * Creating the dialog turns the lock status on and registers a local receiver. A matching pattern
 * closes the dialog and clears the lock and locking-dialog flags; a wrong one shows an error and a
 * retry hint. The finish_current_unlock local broadcast closes the dialog from elsewhere and sets
 * the locking-dialog flag instead. Every dismiss unregisters the receiver and turns the lock
 * status off, while Back sends the user home without dismissing.
 */
package com.yy.iheima.widget.dialog

import com.yy.iheima.R

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.widget.TextView
import com.cmcm.ui.dialog.BaseDialog
import com.yy.iheima.mainpage.helper.StatusBarUtil
import com.yy.iheima.prefs.AppSettings
import com.yy.iheima.widget.pattern.LockPatternView
import com.yy.sdk.util.SdkLog

class UnlockDialog(activity: Activity?) : BaseDialog(activity, R.style.dialogStyle) {

    private lateinit var tipsView: TextView

    private lateinit var iconView: AppCompatImageView

    private lateinit var patternView: LockPatternView

    private val TAG = "UnLockDialog"

    /**
     * Assigned in registerUnlockReceiver, which onCreate calls; a dismiss before that makes the
     * lateinit read throw inside the try block, where the error is only logged.
     */
    private lateinit var receiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(window)
        StatusBarUtil.setNavigationBarTransparent(window)
        setContentView(R.layout.unlock_layout)

        tipsView = findViewById(R.id.tv_tips) as TextView
        iconView = findViewById(R.id.iv_lock_icon) as AppCompatImageView
        patternView = findViewById(R.id.patter_view) as LockPatternView

        tipsView.text = hostActivity.getString(R.string.pattern_lock_hint)
        patternView.setUnlockMode(true)

        patternView.setPatternColors(hostActivity.resources.getColor(R.color.pattern_circle_normal),
                hostActivity.resources.getColor(R.color.pattern_circle_selected),
                hostActivity.resources.getColor(R.color.pattern_circle_error))

        patternView.setOnPatternListener(object : LockPatternView.PatternListener {
            override fun onPatternStart() {
                tipsView.text = hostActivity.getString(R.string.pattern_lock_hint)
            }

            override fun onPatternCleared() {}

            override fun onPatternDetected(pattern: List<LockPatternView.PatternCell>) {

                // The drawn cells are turned into a string and compared with the saved string, and
                // TextUtils.equals counts two nulls as equal.
                if(TextUtils.equals(LockPatternView.patternToString(pattern), AppSettings.getLockPattern())){
                    // dismiss runs first, so its lock-status reset comes before the writes below;
                    // the status ends up false either way.
                    dismiss()

                    patternView.clearPattern()
                    AppSettings.setLockStatus(false)
                    AppSettings.setLockingDialog(false)

                }else{
                    patternView.showWrongPattern()
                    tipsView.text = hostActivity.getString(R.string.pattern_error_pattern_try_again)
                }
            }

        })
        // Only dismiss resets this flag, so it stays on for as long as the dialog is showing.
        AppSettings.setLockStatus(true)
        registerUnlockReceiver()
    }

    private fun registerUnlockReceiver() {
        val filter = IntentFilter("finish_current_unlock")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                if("finish_current_unlock" == action){
                    // A correct pattern writes false to this flag, whereas this path writes true
                    // before closing.
                    AppSettings.setLockingDialog(true)
                    dismiss()
                }
            }

        }
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(receiver, filter)
    }

    override fun dismiss() {
        try{
            LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(receiver)
        }catch (e: Exception){
            SdkLog.error(TAG, "unregisterReceiver fail : $e")
        }
        // The lock status is cleared after the dialog is dismissed, on every close path, including
        // the broadcast one.
        super.dismiss()

        AppSettings.setLockStatus(false)
    }

    // Back leaves to the home screen instead of closing the lock
    override fun onBackPressed() {
        val backHome = Intent(Intent.ACTION_MAIN)
        // NEW_TASK lets the home intent start in its own task. A failed start is only logged, and
        // the dialog stays open either way.
        backHome.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        backHome.addCategory(Intent.CATEGORY_HOME)
        try {
            hostActivity.startActivity(backHome)
        }catch (e: Exception){
            SdkLog.error(TAG, "startActivity fail ex = $e")
        }
    }
}
