/*
 * Full-screen lock that only the stored pattern dismisses. While it exists it keeps lock status
 * set in AppSettings; LockStrategyManager reads that status to skip marking a screen-off lock, and
 * onDestroy clears it. A local finish_current_unlock broadcast also closes it after setting the
 * locking-dialog flag. Back opens the home screen instead of closing the lock.
 */
package com.yy.iheima.settings.pattern

import com.yy.iheima.R

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.widget.TextView
import com.yy.iheima.BaseActivity
import com.yy.iheima.mainpage.helper.StatusBarUtil
import com.yy.iheima.prefs.AppSettings
import com.yy.iheima.widget.pattern.LockPatternView

class UnlockActivity : BaseActivity() {

    private lateinit var lockTips: TextView
    private lateinit var lockImage: AppCompatImageView
    private lateinit var patternView: LockPatternView

    private lateinit var receiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setNavigationBarTransparent(window)
        setContentView(R.layout.activity_unlock_lock_pattern)

        lockTips = findViewById(R.id.unlock_lock_tips) as TextView
        lockImage = findViewById(R.id.unlock_lock_icon) as AppCompatImageView
        patternView = findViewById(R.id.unlock_pattern_view) as LockPatternView

        lockTips.text = getString(R.string.privacy_pattern_first_draw)
        patternView.setUnlockMode(true)
        patternView.setPatternColors(resources.getColor(R.color.local_button_color),
                resources.getColor(R.color.localContactPeopleName),
                resources.getColor(R.color.localContactPeopleReadStatus))
        patternView.setOnPatternListener(object: LockPatternView.PatternListener {
            override fun onPatternStart() {
                lockTips.text = getString(R.string.privacy_pattern_first_draw)
            }

            override fun onPatternCleared() {

            }

            override fun onPatternCellAdded(list: List<LockPatternView.PatternCell>?) {

            }

            override fun onPatternDetected(list: List<LockPatternView.PatternCell>?) {
                val pattern = LockPatternView.patternToString(list)
                val origin = AppSettings.getLockPattern()

                // A match just finishes the activity; a mismatch flashes the wrong pattern and
                // leaves the lock up for another try.
                if (TextUtils.equals(pattern, origin)) {
                    finish()
                } else {
                    patternView.showWrongPattern()
                    lockTips.text = getString(R.string.privacy_pattern_input_error3)
                }
            }
        })

        // onDestroy clears this flag again, so it stays set for as long as this activity exists.
        AppSettings.setLockStatus(true)

        registerFinishReceiver()
    }

    private fun registerFinishReceiver() {
        val unlockFilter = IntentFilter("finish_current_unlock")
        receiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                AppSettings.setLockingDialog(true)
                finish()
            }
        }
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // process arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, unlockFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        patternView.clearPattern()
        AppSettings.setLockStatus(false)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    // back goes to the home screen instead of leaving the lock
    override fun onBackPressed() {
        // The activity is not finished here, so the lock is still in place when the app is
        // reopened.
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }
}
