/*
 * Lets the user pick which weekdays a do-not-disturb schedule applies to, then saves the choice.
 * Tapping any of the eight switch views toggles bits in selectedDays, repaints every switch
 * through refreshIcons and shows the Save button added to the top bar. Save sends selectedDays to
 * DisturbSettings, with this activity as the callback, while a loading dialog is shown. onSuccess
 * closes the page and onError keeps it open. Leaving by back or the top-bar left button, saving an
 * empty selection, or a failed save each write savedDays back through
 * SyncSettings.setDisturbSchedule.
 */
package com.yy.iheima.settings

import com.yy.iheima.R

import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alterel.security.util.ToastUtils
import com.cmcm.infoc.report.SidebarShowReport
import com.yy.iheima.BaseActivity
import com.yy.iheima.settings.feedback.LoadingDialog
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar
import com.yy.sdk.synconfig.SyncSettings

/**
 * Acts as its own DisturbCallback, so the result of a save comes back in onSuccess or onError
 * below.
 */
class WeekScheduleActivity : BaseActivity(), View.OnClickListener, DisturbSettings.DisturbCallback {

    private lateinit var saveView: TextView
    // One bit per weekday; 127 means every day.
    var savedDays: Int = SyncSettings.getDisturbSchedule()
        private set
    /**
     * Working copy changed by the switches; it reaches DisturbSettings only when Save is pressed
     * with at least one day set.
     */
    var selectedDays: Int = savedDays
        private set
    /**
     * Created on the first save and reused; hidden between saves and dismissed in onDestroy.
     */
    private var loadingDialog2: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_week_schedule)
        savedDays = SyncSettings.getDisturbSchedule()
        (findViewById(R.id.topbar) as MutilWidgetRightTopbar).setTitle(R.string.setting_disturb_weekly_title)
        saveView = TextView(this)
        saveView.setText(R.string.contacts_list_title_save)
        saveView.setGravity(Gravity.CENTER)
        saveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        saveView.setTextColor(resources.getColor(R.color.setting_title_button))

        saveView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty mask is refused: unchecking every day, or tapping Everyday while it was
                // 127, leaves 0, which shows a toast and keeps the page open without saving.
                if (selectedDays == 0) {
                    ToastUtils.show(this@WeekScheduleActivity, R.string.setting_disturb_period_scheduler_toast)
                    SyncSettings.setDisturbSchedule(savedDays) //恢复原来的值。
                    return
                } else {
                    // The dialog goes up before the request so it is already showing when the
                    // callback hides it.
                    showSaveDialog()
                    DisturbSettings.setDisturbSchedule(selectedDays, this@WeekScheduleActivity)
                    SidebarShowReport.reportShow(40.toByte())
                }

            }
        })
        // Stays hidden until the first switch tap in onClick makes it visible.
        saveView.setVisibility(View.GONE)
        (findViewById(R.id.topbar) as MutilWidgetRightTopbar).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Leaving through the top bar drops the edits and writes back the schedule read at
                // start.
                SyncSettings.setDisturbSchedule(savedDays)
                finish()
            }
        })
        (findViewById(R.id.topbar) as MutilWidgetRightTopbar).addRightView(saveView, true)
        findViewById<View>(R.id.switch_week_everyday).setOnClickListener(this)
        findViewById<View>(R.id.switch_week_monday).setOnClickListener(this)
        findViewById<View>(R.id.switch_week_tuesday).setOnClickListener(this)
        findViewById<View>(R.id.switch_week_wednesday).setOnClickListener(this)
        findViewById<View>(R.id.switch_week_thursday).setOnClickListener(this)
        findViewById<View>(R.id.switch_week_friday).setOnClickListener(this)
        findViewById<View>(R.id.switch_week_saturday).setOnClickListener(this)
        findViewById<View>(R.id.switch_week_sunday).setOnClickListener(this)
        // Paints the switches from the starting selectedDays before any tap.
        refreshIcons()
        SidebarShowReport.reportShow(37.toByte())
    }

    /**
     * Sets each switch image from selectedDays alone: a weekday switch is on when its bit is set,
     * and Everyday is on only for exactly 127, so 126 (every bit but Sunday's 1) shows Everyday
     * off and six weekdays on.
     */
    private fun refreshIcons() {
        val d = selectedDays
        getSwitchWeekEveryday().setImageResource(
             if (d == 127) R.drawable.ic_pin_white_switch_on else R.drawable.ic_pin_white_switch_off)

        getSwitchWeekMonday().setImageResource(
                if (d and 2 == 2) R.drawable.ic_pin_white_switch_on else R.drawable.ic_pin_white_switch_off)

        getSwitchWeekTuesday().setImageResource(
                if (d and 4 == 4) R.drawable.ic_pin_white_switch_on else R.drawable.ic_pin_white_switch_off)

        getSwitchWeekWednesday().setImageResource(
                if (d and 8 == 8) R.drawable.ic_pin_white_switch_on else R.drawable.ic_pin_white_switch_off)

        getSwitchWeekThursday().setImageResource(
                if (d and 0x10 == 0x10) R.drawable.ic_pin_white_switch_on else R.drawable.ic_pin_white_switch_off)

        getSwitchWeekFriday().setImageResource(
                if (d and 0x20 == 0x20) R.drawable.ic_pin_white_switch_on else R.drawable.ic_pin_white_switch_off)

        getSwitchWeekSaturday().setImageResource(
                if (d and 0x40 == 0x40) R.drawable.ic_pin_white_switch_on else R.drawable.ic_pin_white_switch_off)

        getSwitchWeekSunday().setImageResource(
                if (d and 1 == 1) R.drawable.ic_pin_white_switch_on else R.drawable.ic_pin_white_switch_off)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed runs first, then the saved schedule is written back so the edits are
        // dropped.
        SyncSettings.setDisturbSchedule(savedDays)
    }

    /**
     * Toggles one day with xor on its bit and leaves the others alone: with Monday and Friday set
     * (2 + 0x20 = 34), tapping Friday gives 34 xor 0x20 = 2. Any tap, even on an id not listed,
     * repaints and shows Save.
     */
    override fun onClick(v: View) {
        val d = selectedDays
        when (v.id) {
            R.id.switch_week_everyday -> {
                // Everyday is all-or-nothing: 127 becomes 0, and any other value, say 34, becomes
                // 127.
                selectedDays = if (d == 127) 0 else 127
                SidebarShowReport.reportShow(38.toByte())
            }
            R.id.switch_week_monday -> {
                selectedDays = d xor 2
                SidebarShowReport.reportShow(39.toByte())
            }
            R.id.switch_week_tuesday -> {
                selectedDays = d xor 4
                SidebarShowReport.reportShow(39.toByte())
            }
            R.id.switch_week_wednesday -> {
                selectedDays = d xor 8
                SidebarShowReport.reportShow(39.toByte())
            }
            R.id.switch_week_thursday -> {
                selectedDays = d xor 0x10
                SidebarShowReport.reportShow(39.toByte())
            }
            R.id.switch_week_friday -> {
                selectedDays = d xor 0x20
                SidebarShowReport.reportShow(39.toByte())
            }
            R.id.switch_week_saturday -> {
                selectedDays = d xor 0x40
                SidebarShowReport.reportShow(39.toByte())
            }
            R.id.switch_week_sunday -> {
                selectedDays = d xor 1
                SidebarShowReport.reportShow(39.toByte())
            }
            else -> {
            }
        }

        refreshIcons()
        saveView.setVisibility(View.VISIBLE);
    }

    override fun onSuccess() {
        // The thread the callback arrives on is not assumed; the dialog and finish calls are
        // posted through mainHandler.
        mainHandler.post(object : Runnable {
            override fun run() {
                hideSaveDialog()
                finish()
            }
        })
    }

    override fun onError(code: Int, msg: String) {
        mainHandler.post(object : Runnable {
            override fun run() {
                hideSaveDialog()
                // selectedDays keeps the user's choice, so the switches stay as edited for another
                // try while the stored schedule returns to savedDays.
                SyncSettings.setDisturbSchedule(savedDays)
                refreshIcons()
            }
        })

    }

    /**
     * Each getter looks the view up again on every call; the layout must give these ids
     * AppCompatImageView views, or the cast throws ClassCastException.
     */
    private fun getSwitchWeekEveryday(): AppCompatImageView {
        return findViewById(R.id.switch_week_everyday) as AppCompatImageView
    }

    private fun getSwitchWeekMonday(): AppCompatImageView {
        return findViewById(R.id.switch_week_monday) as AppCompatImageView
    }

    private fun getSwitchWeekTuesday(): AppCompatImageView {
        return findViewById(R.id.switch_week_tuesday) as AppCompatImageView
    }

    private fun getSwitchWeekWednesday(): AppCompatImageView {
        return findViewById(R.id.switch_week_wednesday) as AppCompatImageView
    }

    private fun getSwitchWeekThursday(): AppCompatImageView {
        return findViewById(R.id.switch_week_thursday) as AppCompatImageView
    }

    private fun getSwitchWeekFriday(): AppCompatImageView {
        return findViewById(R.id.switch_week_friday) as AppCompatImageView
    }

    private fun getSwitchWeekSaturday(): AppCompatImageView {
        return findViewById(R.id.switch_week_saturday) as AppCompatImageView
    }

    private fun getSwitchWeekSunday(): AppCompatImageView {
        return findViewById(R.id.switch_week_sunday) as AppCompatImageView
    }

    /**
     * Creates the single LoadingDialog lazily and reuses it on later saves.
     */
    private fun showSaveDialog() {
        if (loadingDialog2 == null) {
            loadingDialog2 = LoadingDialog(this)
        }
        loadingDialog2!!.setMessage(activityContext.resources.getString(R.string.loading_save))
        loadingDialog2!!.show()
    }

    /**
     * Uses hide rather than dismiss so the same dialog can be shown again after an error.
     */
    private fun hideSaveDialog() {
        if (loadingDialog2 != null) {
            loadingDialog2!!.hide()
        }
    }

    override fun onDestroy() {
        // Dismisses the dialog for good and drops the reference so it does not outlive the
        // activity.
        super.onDestroy()
        if (loadingDialog2 != null) {
            loadingDialog2!!.dismiss()
            loadingDialog2 = null
        }
    }

}
