/*
 * Settings screen for the privacy pattern lock, with a toggle button and two option rows (change
 * pattern, lock upon) that are shown only while the lock is on. The stored switch, pattern and
 * lock-upon value are read from and written to AppSettings. initViews binds the views once and
 * draws the stored state; onClick and onActivityResult then redraw them. Turning the lock on with
 * no stored pattern starts PrivacyLockGenerateActivity with request code 1, and the toggle is
 * redrawn from that screen's result code when it returns. LockReport records each step.
 */
package com.yy.iheima.settings

import com.yy.iheima.R

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.cmcm.infoc.report.LockReport
import com.yy.iheima.BaseActivity
import com.yy.iheima.prefs.AppSettings
import com.yy.iheima.settings.pattern.PrivacyLockGenerateActivity
import com.yy.iheima.widget.dialog.LockUponDialog
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar

public class LockSettingActivity : BaseActivity(), View.OnClickListener {
    private lateinit var openPatternBtn: Button
    private lateinit var changePatternLayout: RelativeLayout
    private lateinit var lockUponLayout: RelativeLayout
    private lateinit var lockUponSubTitle: TextView
    /**
     * These dividers are hidden and shown together with the two option rows by
     * setOptionRowsVisible.
     */
    private lateinit var switchDivider: View
    private lateinit var patternDivider: View

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_setting)
        initViews()
    }

    /**
     * Binds views and listeners, then draws the stored state. This must run before any click or
     * any call to setOptionRowsVisible, since the lateinit views are first assigned here.
     */
    private fun initViews(): Unit {
        (findViewById(R.id.title) as MutilWidgetRightTopbar).setTitle(getString(R.string.settings_pattern))

        openPatternBtn = findViewById(R.id.open_pattern) as Button
        changePatternLayout = findViewById(R.id.change_pattern) as RelativeLayout
        lockUponSubTitle = findViewById(R.id.sub_title) as TextView
        lockUponLayout = findViewById(R.id.lock_upon) as RelativeLayout
        switchDivider = findViewById(R.id.switch_divider) as View
        patternDivider = findViewById(R.id.pattern_divider) as View

        changePatternLayout.setOnClickListener(this)
        lockUponLayout.setOnClickListener(this)
        openPatternBtn.setOnClickListener(this)

        // Toggle art and row visibility both follow the stored switch, and the subtitle is drawn
        // with isReport false so opening the screen sends no lock-upon report.
        val openPattern = AppSettings.isPrivacyLockSwitch()
        openPatternBtn.setBackgroundResource(if (openPattern) R.drawable.on else R.drawable.off)
        setOptionRowsVisible(openPattern)
        updateLockUponSubTitle(false)

        LockReport.reportLockAction(6)
    }

    override fun onClick(v: View?): Unit {
        when (v?.id) {
            R.id.open_pattern -> {
                val isOpen = AppSettings.isPrivacyLockSwitch()
                // Turning off hides the rows and clears the switch but keeps the stored pattern,
                // so turning on again skips pattern creation.
                if (isOpen) {
                    openPatternBtn.setBackgroundResource(R.drawable.off)
                    setOptionRowsVisible(false)
                    // Save preference
                    AppSettings.setPrivacyLockSwitch(false)

                    LockReport.reportLockAction(9)
                } else {
                    LockReport.reportLockAction(7)

                    val lockPattern = AppSettings.getLockPattern()
                    // TextUtils.isEmpty treats null as empty too. On this path the switch is not
                    // written here; the toggle is redrawn in onActivityResult for request 1.
                    if (TextUtils.isEmpty(lockPattern)) {
                        // no pattern yet: create one (mode 1, request 1)
                        val it = Intent(this, PrivacyLockGenerateActivity::class.java)
                        it.putExtra("pattern_mode", 1)
                        startActivityForResult(it, 1)
                    } else {
                        openPatternBtn.setBackgroundResource(R.drawable.on)
                        // In this class the broadcast is sent only on this path, when a stored
                        // pattern already exists.
                        sendBroadcast(Intent().setAction("action_update_strategy"))
                        setOptionRowsVisible(true)
                        AppSettings.setPrivacyLockSwitch(true)
                        // The subtitle is refreshed without reporting, since only a choice made in
                        // the dialog is reported.
                        updateLockUponSubTitle(false)

                        LockReport.reportLockAction(8)
                    }
                }
            }

            R.id.change_pattern -> {
                // change the existing pattern (mode 2, request 2)
                val it = Intent(this, PrivacyLockGenerateActivity::class.java)
                it.putExtra("pattern_mode", 2)
                startActivityForResult(it, 2)

                LockReport.reportLockAction(10)
            }

            R.id.lock_upon -> {
                val d = LockUponDialog(this);
                d.show();
                // The listener is set after show. When the dialog closes, the subtitle is reread
                // from AppSettings and reported with isReport true.
                d.setOnDismissListener(DialogInterface.OnDismissListener { updateLockUponSubTitle(true) })
            }
        }
    }

    /**
     * Maps the stored lock-upon value 1, 2 or 3 to its subtitle string; any other value leaves the
     * text unchanged. When isReport is set, the raw value is sent as a byte, for example 2 becomes
     * 2.toByte().
     */
    private fun updateLockUponSubTitle(isReport: Boolean) {
        val lockUpon = AppSettings.getLockUpon();
        when (lockUpon) {
            1 ->
                lockUponSubTitle.setText(getString(R.string.setting_lock_upon_always))
            2 ->
                lockUponSubTitle.setText(getString(R.string.setting_lock_upon_outgoing))
            3 ->
                lockUponSubTitle.setText(getString(R.string.setting_lock_upon_incomming))
        }

        if (isReport) {
            LockReport.reportLock(13, lockUpon.toByte());
        }
    }

    /**
     * All four views switch between VISIBLE and GONE together, so hidden rows take no space.
     */
    private fun setOptionRowsVisible(isOpen: Boolean): Unit {
        changePatternLayout.visibility = if (isOpen) View.VISIBLE else View.GONE
        lockUponLayout.visibility = if (isOpen) View.VISIBLE else View.GONE
        switchDivider.visibility = if (isOpen) View.VISIBLE else View.GONE
        patternDivider.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Unit {
        super.onActivityResult(requestCode, resultCode, data)
        // Action 6 is sent on every return from the pattern screen, as it is when initViews first
        // runs.
        LockReport.reportLockAction(6)

        when (requestCode) {
            1 -> {
                // Only result code 102 counts as success. Any other code, such as 0 when the user
                // backs out, draws the toggle off and hides the rows.
                val result = resultCode == 102
                openPatternBtn.setBackgroundResource(if (result) R.drawable.on else R.drawable.off)
                setOptionRowsVisible(result)
                if (result) LockReport.reportLockAction(8)
            }
            2 -> {
                // The views are not touched, because the rows are already visible whenever the
                // change-pattern row can be clicked.
                if (resultCode == 102) {
                    LockReport.reportLockAction(11)
                }
            }
        }
    }
}
