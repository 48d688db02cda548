/*
 * Drives the do-not-disturb settings screen: a master button, separate incoming-call and
 * notification switches, and links to the time-rule and week-plan screens. Each toggle first
 * checks the network and shows a loading dialog, then asks DisturbSettings to change a switch. On
 * success it posts back through mainHandler to close the dialog, redraw from SyncSettings and
 * report the new status. The master state is never stored here: it is derived as "either
 * sub-switch on". refreshUi rebuilds every view from SyncSettings on create, on resume and after
 * each successful change.
 */
package com.yy.iheima.settings

import com.yy.iheima.R

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alterel.security.util.NetworkUtil
import com.cmcm.infoc.report.SidebarShowReport
import com.cmcm.util.ToastUtil
import com.yy.iheima.BaseActivity
import com.yy.iheima.MyApplication
import com.yy.iheima.settings.feedback.LoadingDialog
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar
import com.yy.sdk.synconfig.SyncSettings

/**
 * 新免打扰设置页面
 */
class DoNotDisturbSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created on the first showLoading and reused afterwards. dismissLoading only hides it, and
     * onDestroy dismisses and clears it.
     */
    private var feedbackDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donot_disturb_setting)

        val topbar = findViewById(R.id.topbar) as MutilWidgetRightTopbar
        topbar.setTitle(R.string.no_disturb_setting_title)

        val layout_disturb_btn = findViewById(R.id.layout_disturb_btn) as Button

        val layout_disturb_setting = findViewById(R.id.layout_disturb_setting) as RelativeLayout
        val layout_view_week_plan = findViewById(R.id.layout_view_week_plan) as RelativeLayout

        val checkbox_disturb = findViewById(R.id.checkbox_disturb) as AppCompatImageView
        val checkbox_disturb_msg = findViewById(R.id.checkbox_disturb_msg) as AppCompatImageView

        layout_disturb_btn.setOnClickListener(this)
        layout_disturb_setting.setOnClickListener(this)
        layout_view_week_plan.setOnClickListener(this)
        checkbox_disturb.setOnClickListener(this)
        checkbox_disturb_msg.setOnClickListener(this)

        refreshUi()

        // Reports code 29 each time the screen is created.
        SidebarShowReport.reportShow(29.toByte())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_disturb_btn -> // 主按钮
                toggleAllDisturb()
            R.id.checkbox_disturb -> // 呼入免打扰
                toggleCallDisturb()
            R.id.checkbox_disturb_msg -> // 通知免打扰
                toggleMsgDisturb()
            R.id.layout_disturb_setting -> { // 时间规则
                openTimeRule()
                SidebarShowReport.reportShow(32.toByte())
            }
            R.id.layout_view_week_plan -> { // 查看计划
                openWeekSchedule()
                SidebarShowReport.reportShow(36.toByte())
            }
        }
    }

    /**
     * 主界面按钮
     */
    private fun toggleAllDisturb() {
        // When offline, only a toast appears. No request is sent and nothing changes; the other
        // two toggles follow the same rule.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            ToastUtil.showShort(MyApplication.getAppContext(), R.string.no_network_connection)
        } else {
            showLoading()
            // The target is the opposite of the derived master state. For example, call on and
            // notification off makes isAnyDisturbEnabled true, so enabled is false and both
            // switches are turned off.
            val enabled = !isAnyDisturbEnabled
            DisturbSettings.setAllDisturbSwitches(enabled, object : DisturbSettings.DisturbCallback {
                override fun onSuccess() {
                    // Posting keeps the dialog and view updates on mainHandler's thread, whatever
                    // thread DisturbSettings calls back on.
                    mainHandler.post {
                        dismissLoading()
                        refreshUi()
                        if (enabled) {
                            // Code 30 reports turning on, code 31 turning off, followed by the
                            // combined status in reportStatus.
                            SidebarShowReport.reportShow(30.toByte())
                        } else {
                            SidebarShowReport.reportShow(31.toByte())
                        }
                        reportStatus()
                    }
                }

                override fun onError(error: Int, message: String?) {
                    // On error only the dialog closes. No message is shown and refreshUi is not
                    // run, so the views keep their previous state.
                    mainHandler.post { dismissLoading() }
                }
            })
        }
    }

    /**
     * 呼入免打扰按钮
     */
    private fun toggleCallDisturb() {
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())
            ) {
            ToastUtil.showShort(MyApplication.getAppContext(), R.string.no_network_connection)
        } else {
            showLoading()
            // Flips only incoming-call do-not-disturb; the master state follows from it through
            // isAnyDisturbEnabled.
            DisturbSettings.setDisturbSwitch(!SyncSettings.isDisturbEnabled(), object : DisturbSettings.DisturbCallback {
                override fun onSuccess() {
                    mainHandler.post {
                        dismissLoading()
                        refreshUi()
                        reportStatus()
                    }
                }

                override fun onError(error: Int, message: String?) {
                    mainHandler.post { dismissLoading() }
                }
            })
        }
    }

    /**
     * 通知免打扰按钮
     */
    private fun toggleMsgDisturb() {
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            ToastUtil.showShort(MyApplication.getAppContext(), R.string.no_network_connection)
        } else {
            showLoading()
            // Flips only the notification switch. As with the call switch, the master state
            // follows through isAnyDisturbEnabled.
            DisturbSettings.setMsgDisturbSwitch(!SyncSettings.isMsgDisturbEnabled(), object : DisturbSettings.DisturbCallback {
                override fun onSuccess() {
                    mainHandler.post {
                        dismissLoading()
                        refreshUi()
                        reportStatus()
                    }
                }

                override fun onError(error: Int, message: String?) {
                    mainHandler.post { dismissLoading() }
                }
            })
        }
    }

    private fun reportStatus() {
        // 汇报状态
        SidebarShowReport.reportShowWithType(41.toByte(), ((if (SyncSettings.isDisturbEnabled()) 1 else 0) +
                (if (SyncSettings.isMsgDisturbEnabled()) 2 else 0)).toByte())
    }

    /**
     * 时间规则按钮
     */
    private fun openTimeRule() = startActivity(Intent(this, TimeRuleActivity::class.java))

    /**
     * 查看计划按钮
     */
    private fun openWeekSchedule() = startActivity(Intent(this, WeekScheduleActivity::class.java))

    // 获取免打扰总开关
    private val isAnyDisturbEnabled: Boolean
        get() = SyncSettings.isDisturbEnabled() || SyncSettings.isMsgDisturbEnabled()

    override fun onResume() {
        super.onResume()
        refreshUi()
    }

    private fun refreshUi() {
        val switchOn = isAnyDisturbEnabled

        // 总开关
        val layout_disturb_btn = findViewById(R.id.layout_disturb_btn) as Button
        // The master button shows on whenever at least one sub-switch is on.
        layout_disturb_btn.setBackgroundResource(if (switchOn) R.drawable.checkbox_on else R.drawable.checkbox_off)

        // 时间规则、查看计划
        val layout_disturb_settings = findViewById(R.id.disturb_detail_layout) as LinearLayout
        // When the master is off, the detail block is hidden. The sub-switch images and summaries
        // below are only updated while switchOn is true.
        layout_disturb_settings.visibility = if (switchOn) View.VISIBLE else View.GONE

        if (switchOn) {
            // 呼入免打扰
            val disturb_on = SyncSettings.isDisturbEnabled()
            val checkbox_disturb = findViewById(R.id.checkbox_disturb) as AppCompatImageView
            checkbox_disturb.setImageResource(if (disturb_on) R.drawable.nodisturb_rule_on else R.drawable.nodisturb_rule_off)

            // 通知免打扰
            val msg_disturb_on = SyncSettings.isMsgDisturbEnabled()
            val checkbox_disturb_msg = findViewById(R.id.checkbox_disturb_msg) as AppCompatImageView
            checkbox_disturb_msg.setImageResource(if (msg_disturb_on) R.drawable.nodisturb_rule_on else R.drawable.nodisturb_rule_off)

            val startTime = SyncSettings.getDisturbBeginTime()
            val endTime = SyncSettings.getDisturbEndTime()

            // 时间规则
            val disturb_time = findViewById(R.id.disturb_duration_tv) as TextView
            // The summary is filled with the formatted start time and the start-to-end range from
            // DisturbSettings.
            disturb_time.text = getString(R.string.disturb_time_sumary,
                    DisturbSettings.formatTime(startTime),
                    DisturbSettings.formatTimeRange(startTime, endTime))

            // 查看计划
            val disturb_time_setting_value = findViewById(R.id.disturb_schedule_tv) as TextView
            disturb_time_setting_value.text = refreshWeek()
        }
    }

    /**
     * 免打扰日程表
     * @return
     */
    private fun refreshWeek(): String {
        val disturb_schedule = SyncSettings.getDisturbSchedule()
        val daysOfWeek = resources.getStringArray(R.array.week_days)
        val days = StringBuilder()
        // Bit idx of the schedule selects day idx of week_days. For example, schedule 5 (binary
        // 101) picks entries 0 and 2, each followed by a space. This relies on the array having at
        // least seven entries.
        for (idx in 0..6) {
            val sf = 1 shl idx
            if (sf and disturb_schedule != 0) {
                days.append(daysOfWeek[idx]).append(" ")
            }
        }
        return days.toString()
    }

    private fun showLoading() {
        if (feedbackDialog == null) {
            feedbackDialog = LoadingDialog(this)
        }
        feedbackDialog!!.setMessage(activityContext.resources.getString(R.string.loading))
        feedbackDialog!!.show()
    }

    private fun dismissLoading() {
        if (feedbackDialog != null) {
            // hide rather than dismiss, so showLoading can reuse the same dialog.
            feedbackDialog!!.hide()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (feedbackDialog != null) {
            // Dismissed here so the dialog does not outlive the activity, and cleared so no later
            // call touches it.
            feedbackDialog!!.dismiss()
            feedbackDialog = null
        }
    }
}
