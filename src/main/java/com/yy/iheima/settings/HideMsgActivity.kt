/*
 * Controls the new-message notification switch and the choice between hiding only the message
 * summary or both sender and summary. AppSettings holds the saved state. Every change first calls
 * an AccountOutlets remote setter and writes the matching local setting only when that call
 * returns true. updateRadioIcons sets the radio checks and switch background from AppSettings.
 * initData sets the summaryOnly and senderAndSummary flags and the per-option drawables. The two
 * options are kept as opposites: changing one also sends the inverse for the other.
 */
package com.yy.iheima.settings

import com.yy.iheima.R

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import com.cmcm.infoc.report.SidebarShowReport
import com.yy.iheima.BaseActivity
import com.yy.iheima.outlets.AccountOutlets
import com.yy.iheima.outlets.YYServiceUnboundException
import com.yy.iheima.prefs.AppSettings
import com.yy.iheima.widget.topbar.DefaultRightTopBar
import com.yy.sdk.util.SdkLog

class HideMsgActivity : BaseActivity() {

    /**
     * These two flags mirror which option is active. Only initData sets them, and the radio
     * listeners use them to ignore taps on the option that is already active.
     */
    private var summaryOnly = false
    private var senderAndSummary = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_hide_msg)

        // init top right bar
        (findViewById(R.id.topbar) as DefaultRightTopBar).setTitle(R.string.hide_msg_summary)

        updateRadioIcons()

        initData()

        // init click event notification switch
        (findViewById(R.id.btn_hide_msg) as Button).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        this@HideMsgActivity.toggleHideMsg()
                    }
                })

        // specify click event listener on RadioButton
        (findViewById(R.id.hideSummaryBtn) as RadioButton).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Tapping the option that is already active does nothing.
                        if (summaryOnly != true) {
                            this@HideMsgActivity.toggleSummary()
                            // After the toggle, the flags, drawables and checks are rebuilt from
                            // AppSettings. If the remote calls failed, the settings are unchanged
                            // and the tapped radio is unchecked again.
                            this@HideMsgActivity.initData()
                            this@HideMsgActivity.updateRadioIcons()
                        }
                    }
                })

        (findViewById(R.id.hideSummaryAndSenderBtn) as RadioButton).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (senderAndSummary != true) {
                            this@HideMsgActivity.toggleSenderAndSummary()
                            this@HideMsgActivity.initData()
                            this@HideMsgActivity.updateRadioIcons()
                        }
                    }
                })

        // Reports 15 when notifications are on with hide-summary set, and 16 when they are on
        // without it. Nothing is reported when notifications are off.
        initReminder()
    }

    private fun initReminder() {

        val isNewMessageNotificationEnable = AppSettings.isNewMessageSwitch()

        val isHideSummaryEnable = AppSettings.isNewMessageHideSummaryChecked()

        if (isNewMessageNotificationEnable && isHideSummaryEnable) {
            SidebarShowReport.reportShow(15.toByte())
        } else if (isNewMessageNotificationEnable && !isHideSummaryEnable) {
            SidebarShowReport.reportShow(16.toByte())
        }
    }

    private fun toggleHideMsg() {
        val isNewMessageNotificationEnable = AppSettings.isNewMessageSwitch()

        try {
            val newSwitch = !isNewMessageNotificationEnable
            // The local switch changes only when the remote call returns true. On false the method
            // returns without any report.
            if (AccountOutlets.setNewMessageSwitchRemote(newSwitch)) {
                AppSettings.setNewMessageSwitch(newSwitch)
                updateRadioIcons()
            } else {
                return
            }
            // The reporting and re-sync below run only after the remote switch call
            // succeeded.
            if (newSwitch) {
                SidebarShowReport.reportShow(14.toByte())
                // Read after updateRadioIcons, so the radios match AppSettings and at most one of
                // them is checked.
                val isHideSummaryChecked = (findViewById(R.id.hideSummaryBtn) as RadioButton).isChecked
                val isHideSenderChecked = (findViewById(R.id.hideSummaryAndSenderBtn) as RadioButton).isChecked

                // set in cloud
                if (isHideSummaryChecked && AccountOutlets.setHideSummaryRemote(newSwitch)) {
                    AppSettings.setNewMessageHideSummaryChecked(newSwitch)
                    SidebarShowReport.reportShow(15.toByte())
                } else if (isHideSenderChecked && AccountOutlets.setHideSenderSummaryRemote(newSwitch)) {
                    AppSettings.setNewMessageHideSenderSummaryChecked(newSwitch)
                    SidebarShowReport.reportShow(16.toByte())
                }
            } else {
                // Code 17 reports turning notifications off.
                SidebarShowReport.reportShow(17.toByte())
            }
        } catch (e: YYServiceUnboundException) {
            // An unbound service is logged and swallowed, and every step after the throwing call
            // is skipped.
            SdkLog.error(TAG, "" + e)
        }

    }

    /**
     * @description: sync the radio buttons and the switch with the saved settings.
     */
    private fun updateRadioIcons() {
        // The sender-and-summary radio is shown as the inverse of the hide-summary flag, not read
        // from its own flag.
        val isHideSummaryEnable = AppSettings.isNewMessageHideSummaryChecked()
        (findViewById(R.id.hideSummaryBtn) as RadioButton).isChecked = isHideSummaryEnable
        (findViewById(R.id.hideSummaryAndSenderBtn) as RadioButton).isChecked = !isHideSummaryEnable

        val isNewMessageSwitch = AppSettings.isNewMessageSwitch()
        if (isNewMessageSwitch) {
            // set background
            (findViewById(R.id.btn_hide_msg) as Button).setBackgroundResource(R.drawable.checkbox_on)
            (findViewById(R.id.hideMsgDetailLayout) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.btn_hide_msg) as Button).setBackgroundResource(R.drawable.checkbox_off)
            (findViewById(R.id.hideMsgDetailLayout) as LinearLayout).visibility = View.GONE
        }
    }

    private fun toggleSummary() {
        // hide summary only
        val isHideSummaryEnable = AppSettings.isNewMessageHideSummaryChecked()
        try {
            val hideSummaryEnable = !isHideSummaryEnable
            // Each remote call is independent. Each local flag changes only when its own call
            // returns true, so one flag can change while the other does not.
            if (AccountOutlets.setHideSummaryRemote(hideSummaryEnable)) {
                AppSettings.setNewMessageHideSummaryChecked(hideSummaryEnable)
                SdkLog.debug(TAG, "set hide summary enable ? " + hideSummaryEnable)
            }
            if (AccountOutlets.setHideSenderSummaryRemote(!hideSummaryEnable)) {
                AppSettings.setNewMessageHideSenderSummaryChecked(!hideSummaryEnable)
                SdkLog.debug(TAG, "set hide summary enable ? " + !hideSummaryEnable)
            }
        } catch (e: YYServiceUnboundException) {
            SdkLog.error(TAG, "" + e)
        }

    }

    private fun toggleSenderAndSummary() {
        // hide sender and summary
        val isHideSenderSummaryEnable = AppSettings.isNewMessageHideSenderSummaryChecked()
        try {
            // This mirrors toggleSummary: sender-and-summary gets the new value and hide-summary
            // gets its inverse.
            val newVal = !isHideSenderSummaryEnable
            if (AccountOutlets.setHideSenderSummaryRemote(newVal)) {
                AppSettings.setNewMessageHideSenderSummaryChecked(newVal)
                SdkLog.debug(TAG, "set hide sender and summary enable ? " + newVal)
            }
            if (AccountOutlets.setHideSummaryRemote(!newVal)) {
                AppSettings.setNewMessageHideSummaryChecked(!newVal)
                SdkLog.debug(TAG, "set hide summary enable ? " + !newVal)
            }
        } catch (e: YYServiceUnboundException) {
            SdkLog.error(TAG, "" + e)
        }

    }

    private fun initData() {
        val isHideSummaryEnable = AppSettings.isNewMessageHideSummaryChecked()
        val isHideSenderSummaryEnable = AppSettings.isNewMessageHideSenderSummaryChecked()

        SdkLog.debug(TAG, "isHideSummaryEnable: " + isHideSummaryEnable + ", isHideSenderSummaryEnable: " + isHideSenderSummaryEnable)

        // setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
        // from its minimum size first. switch_on marks the active option and switch_off the other.
        val summaryOnlyIcon = resources.getDrawable(R.drawable.switch_on)
        summaryOnlyIcon.setBounds(0, 0, summaryOnlyIcon.minimumWidth, summaryOnlyIcon.minimumHeight)

        val bothIcon = resources.getDrawable(R.drawable.switch_off)
        bothIcon.setBounds(0, 0, bothIcon.minimumWidth, bothIcon.minimumHeight)

        // Hide-summary wins when both flags are true. When neither is true, the flags and
        // drawables keep their previous values.
        if (isHideSummaryEnable) {
            summaryOnly = true
            senderAndSummary = false
            (findViewById(R.id.hideSummaryBtn) as RadioButton).setCompoundDrawables(null, null, summaryOnlyIcon, null)
            (findViewById(R.id.hideSummaryAndSenderBtn) as RadioButton).setCompoundDrawables(null, null, bothIcon, null)
        } else if (isHideSenderSummaryEnable) {
            summaryOnly = false
            senderAndSummary = true
            (findViewById(R.id.hideSummaryBtn) as RadioButton).setCompoundDrawables(null, null, bothIcon, null)
            (findViewById(R.id.hideSummaryAndSenderBtn) as RadioButton).setCompoundDrawables(null, null, summaryOnlyIcon, null)
        }
    }

    companion object {
        private const val TAG = "BaseActivity"
    }
}
