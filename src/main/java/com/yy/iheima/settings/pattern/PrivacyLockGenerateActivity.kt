/*
 * Lets the user create or change the privacy-lock pattern. The pattern_mode extra picks the flow:
 * modes 1 and 3 ask for a new pattern twice, and mode 2 first checks the stored pattern, then
 * swaps the same view over to the new-pattern listener. When the second drawing matches, the lock
 * switch turns on, the pattern is saved, action_update_strategy is broadcast, and the activity
 * finishes with result 102. inputPhase and tempPattern carry the first drawing over to the second.
 */
package com.yy.iheima.settings.pattern

import com.yy.iheima.R

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.iheima.BaseActivity
import com.yy.iheima.prefs.AppSettings
import com.yy.iheima.settings.LockSettingActivity
import com.yy.iheima.widget.pattern.LockPatternView
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar

class PrivacyLockGenerateActivity : BaseActivity(), View.OnClickListener {

    private lateinit var lockImage: AppCompatImageView
    private lateinit var lockTips: TextView
    private lateinit var patternView: LockPatternView

    /**
     * True until a first drawing of at least four cells is accepted. It is never set back, so
     * every later second drawing is compared against the same tempPattern.
     */
    private var inputPhase = true
    /**
     * Read once in startPatternMode; finishWithResult checks it for mode 3.
     */
    private var patternMode = 0
    /**
     * Assigned only when the first drawing is accepted and read only after inputPhase turns false,
     * so the lateinit is set by then.
     */
    private lateinit var tempPattern: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_lock_pattern)

        initViews()
        startPatternMode()
    }

    private fun initViews() {
        lockImage = findViewById(R.id.generate_lock_icon) as AppCompatImageView
        lockTips = findViewById(R.id.generate_lock_tips) as TextView
        patternView = findViewById(R.id.generate_lock_pattern_view) as LockPatternView

        val topBar = findViewById(R.id.privacy_lock_topbar) as MutilWidgetRightTopbar
        topBar.underLine.visibility = View.GONE
        topBar.setLeftClickListener(this)
    }

    private fun startPatternMode() {
        // Defaults to 1 when the extra is missing; any other value attaches no listener, so
        // drawing does nothing.
        patternMode = intent.getIntExtra("pattern_mode", 1)

        // modes 1 and 3 draw a new pattern, mode 2 first verifies the stored one
        when (patternMode) {
            1, 3 -> {
                lockTips.setText(getString(R.string.privacy_pattern_first_draw))
                listenForNewPattern()
            }
            2 -> verifyOldPattern()
        }
    }

    private fun listenForNewPattern() {
        patternView.setOnPatternListener(object: LockPatternView.PatternListener {
            override fun onPatternStart() {
                lockTips.setText(getString(R.string.privacy_pattern_input_error1))
            }

            override fun onPatternCleared() {

            }

            override fun onPatternCellAdded(list: List<LockPatternView.PatternCell>?) {

            }

            override fun onPatternDetected(list: List<LockPatternView.PatternCell>?) {
                // A null cell list is ignored.
                list?.run {
                    val size = size
                    if (inputPhase) {
                        // Example: a 3-cell drawing is rejected and the first phase continues; a
                        // 4-cell drawing is stored.
                        if (size < 4) {
                            patternView.showWrongPattern()
                            lockTips.setText(getString(R.string.privacy_pattern_too_short))
                        } else {
                            tempPattern = LockPatternView.patternToString(this)
                            lockTips.setText(getString(R.string.privacy_pattern_input_again))
                            // The accepted drawing stays visible for 500 ms, then clears for the
                            // second drawing.
                            patternView.postDelayed({
                                patternView.clearPattern()
                            }, 500L)
                            inputPhase = false
                        }
                    } else {
                        // second drawing must repeat the first one
                        val cur = LockPatternView.patternToString(this)
                        // TextUtils.equals compares contents and treats two nulls as equal.
                        if (TextUtils.equals(tempPattern, cur)) {
                            AppSettings.setPrivacyLockSwitch(true)
                            AppSettings.setLockPattern(cur)
                            setLockIconLocked(true)
                            // Sent after setPrivacyLockSwitch(true), because LockStrategyManager's
                            // receiver drops every action while the switch is off.
                            sendBroadcast(Intent("action_update_strategy"))
                            // The locked icon stays visible for 500 ms before the activity
                            // finishes.
                            patternView.postDelayed({
                                finishWithResult(true)
                            }, 500L)
                        } else {
                            patternView.showWrongPattern()
                            lockTips.setText(getString(R.string.privacy_pattern_input_error2))
                        }
                    }
                }
            }
        })
    }

    private fun verifyOldPattern() {
        lockTips.setText(getString(R.string.privacy_pattern_input_old))
        patternView.setOnPatternListener(object: LockPatternView.PatternListener {
            override fun onPatternStart() {

            }

            override fun onPatternCleared() {

            }

            override fun onPatternCellAdded(list: List<LockPatternView.PatternCell>?) {

            }

            override fun onPatternDetected(list: List<LockPatternView.PatternCell>?) {
                // On a match the view clears after 500 ms and this listener is replaced by the
                // new-pattern one, starting with inputPhase still true.
                val pattern = LockPatternView.patternToString(list)
                val origin = AppSettings.getLockPattern()

                if (TextUtils.equals(pattern, origin)) {
                    patternView.postDelayed({
                        patternView.clearPattern()
                        listenForNewPattern()
                        lockTips.setText(getString(R.string.privacy_pattern_input))
                        setLockIconLocked(false)
                    }, 500L)
                } else {
                    patternView.showWrongPattern()
                    lockTips.setText(getString(R.string.privacy_pattern_input_error3))
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.topbar_left_text -> finishWithResult(false)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so mode 3 still opens LockSettingActivity on back,
        // without result 102.
        finishWithResult(false)
    }

    private fun finishWithResult(updated: Boolean) {
        // Mode 3 returns to LockSettingActivity whether or not a pattern was saved.
        if (patternMode == 3) {
            startActivity(Intent(activityContext, LockSettingActivity::class.java))
        }
        if (updated) {
            // Result 102 means a pattern was saved; cancelling leaves the default cancelled
            // result.
            setResult(102)
        }
        finish()
    }

    private fun setLockIconLocked(locked: Boolean) {
        // The locked icon uses one square dimen; the unlocked icon uses separate width and height
        // dimens.
        if (locked) {
            lockImage.layoutParams = LinearLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.privacy_lock_icon_active),
                    resources.getDimensionPixelSize(R.dimen.privacy_lock_icon_active))
            lockImage.setImageResource(R.drawable.privacy_lock)
        } else {
            lockImage.layoutParams = LinearLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.privacy_lock_icon_inactive),
                    resources.getDimensionPixelSize(R.dimen.privacy_lock_icon_inactive_height))
            lockImage.setImageResource(R.drawable.privacy_unlock)
        }
    }
}
