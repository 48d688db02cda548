/*
 * Shows a prompt to set up the privacy lock: the setup row opens PrivacyLockGenerateActivity from
 * the host activity and then closes the dialog, while the close icon only closes it.
 */
package com.yy.iheima.widget.dialog

import com.yy.iheima.R

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.widget.LinearLayout
import com.cmcm.infoc.report.LockReport
import com.cmcm.ui.dialog.BaseDialog
import com.yy.iheima.mainpage.helper.StatusBarUtil
import com.yy.iheima.prefs.AppSettings
import com.yy.iheima.settings.pattern.PrivacyLockGenerateActivity

class LockSetupDialog(activity: Activity?) : BaseDialog(activity, R.style.dialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(window)
        setContentView(R.layout.lock_setup_layout)

        val setupView = findViewById(R.id.ll_setup) as LinearLayout
        val closeView = findViewById(R.id.iv_close) as AppCompatImageView

        setupView.setOnClickListener {
            LockReport.reportLockAction(2)
            val intent = Intent(hostActivity, PrivacyLockGenerateActivity::class.java)
            intent.putExtra("pattern_mode", 3)
            hostActivity.startActivity(intent)
            // Dismissal is posted with a 100 ms delay on the setup view, so it runs on a later
            // main-thread pass, after the launch has been requested.
            setupView.postDelayed({ dismiss() }, 100)
        }
        closeView.setOnClickListener {
            LockReport.reportLockAction(3)
            dismiss()
        }

        // The guide flag is set as soon as the dialog is created, whether the user then taps
        // setup, close or neither.
        AppSettings.setPrivacyLockGuide(true)
        LockReport.reportLockAction(1)
    }
}
