/*
 * Edits the do-not-disturb time window, which SyncSettings stores as begin and end minutes of the
 * day. On open, the stored values are split into hour and minute fields that seed
 * TimePickerDialog, and are shown through the DisturbSettings formatters. A picked value is saved
 * through DisturbSettings while a LoadingDialog shows. On success, the text and fields are
 * refreshed from SyncSettings on the main handler. On error, only the progress is hidden, so the
 * shown and stored values stay as they were.
 */
package com.yy.iheima.settings

import com.yy.iheima.R

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.cmcm.infoc.report.SidebarShowReport
import com.yy.iheima.BaseActivity
import com.yy.iheima.settings.feedback.LoadingDialog
import com.yy.iheima.widget.dialog.TimePickerDialog
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar
import com.yy.sdk.synconfig.SyncSettings

public class TimeRuleActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created on the first save, reused for later saves, and dismissed and cleared in onDestroy.
     */
    private var loading_dialog: LoadingDialog? = null
    /**
     * The start fields have public getters but private setters. All four fields hold the values
     * from the last splitStoredTimes call.
     */
    public var startHour:Int = 0
        private set
    public var startMinute:Int = 0
        private set
    private var endHour:Int = 0
    private var endMinute:Int = 0

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disturb_rule)

        (findViewById(R.id.time_rule_topbar) as MutilWidgetRightTopbar).setTitle(R.string.time)

        (findViewById(R.id.start_layout) as RelativeLayout)!!.setOnClickListener(this)
        (findViewById(R.id.end_layout) as RelativeLayout)!!.setOnClickListener(this)
        /*              ------      UI initializer      ------             */
        splitStoredTimes()
        showStoredTimes()
        SidebarShowReport.reportShow(33);
    }
    /*              ------      UI stage controller      ------          */
    /** Split the stored begin and end times (minutes of day) into hours and minutes */
    private fun splitStoredTimes(): Unit {
        val start = SyncSettings.getDisturbBeginTime()
        val end = SyncSettings.getDisturbEndTime()
        // Example: a stored 1350 becomes hour 22 and minute 30.
        startHour = start / 60
        startMinute = start % 60
        endHour = end / 60
        endMinute = end % 60
    }
    /** Show the stored begin time and time range */
    private fun showStoredTimes(): Unit {
        // Rereads SyncSettings instead of using the fields, so the text matches storage even
        // before the fields are re-split.
        val start = SyncSettings.getDisturbBeginTime()
        val end = SyncSettings.getDisturbEndTime()
        (findViewById(R.id.tv_time_rule_start) as TextView).setText(DisturbSettings.formatTime(start))
        (findViewById(R.id.tv_time_rule_end) as TextView).setText(
                DisturbSettings.formatTimeRange(start, end))
    }
    /*              ------      UI listener      -------               */
    override fun onClick(v: View): Unit {
        when (v.getId()) {
            R.id.start_layout -> {
                /** pref listener handler*/
                val listener = object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(timePicker: TimePickerDialog?, min: Int) : Unit {
                        // The picked min goes straight to the save as the new begin time and is
                        // formatted the same way as the stored values.
                        saveStartTime(min)
                        SidebarShowReport.reportShowWithTime(34,
                                DisturbSettings.formatTime(min), "");
                    }
                }

                val dialog = TimePickerDialog(this, listener, startHour, startMinute)
                dialog.show()
            }

            R.id.end_layout -> {
                /** pref listener handler*/
                val listener = object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(timePicker: TimePickerDialog?, min: Int) : Unit{
                        saveEndTime(min)

                        // Begin is rebuilt from the fields, that is, the last stored begin time;
                        // for example, 22 and 30 give 1350.
                        val begin = startHour * 60 + startMinute
                        SidebarShowReport.reportShowWithTime(35, "",
                                DisturbSettings.formatTimeRange(begin, min))
                    }
                }

                val dialog = TimePickerDialog(this, listener, endHour, endMinute)
                dialog.show()
            }
        }
    }
    /*              ------      data receiver handler      -------               */
    private fun saveStartTime(startTime: Int): Unit {
        showSavingProgress();
        DisturbSettings.setDisturbBeginTime(startTime, object : DisturbSettings.DisturbCallback{
            override fun onSuccess() {
                // The view updates are posted through mainHandler rather than run inside the
                // callback.
                mainHandler.post() {
                    hideSavingProgress()
                    showStoredTimes()
                    // The fields are re-split after a save so that the next picker opens at the
                    // saved time.
                    splitStoredTimes()
                }
            }
            override fun onError(errCode: Int, error: String?) {
                // A failed save only hides the progress; the fields and text keep the previous
                // stored values.
                mainHandler.post() { hideSavingProgress() }
            }
        });
    }

    private fun saveEndTime(endTime: Int): Unit {
        showSavingProgress()
        DisturbSettings.setDisturbEndTime(endTime, object : DisturbSettings.DisturbCallback{
            override fun onSuccess() {
                mainHandler.post() {
                    hideSavingProgress()
                    showStoredTimes()
                    splitStoredTimes()
                }
            }
            override fun onError(errCode: Int, error: String?) {
                mainHandler.post(){ hideSavingProgress() }
            }
        });
    }
    /*              ------      Utils      -------               */
    /** Show the saving progress */
    private fun showSavingProgress(): Unit {
        if (loading_dialog == null) {
            loading_dialog = LoadingDialog(this);
        }
        // The message is set on every call, including when an existing dialog is reused.
        loading_dialog!!.setMessage(activityContext.resources.getString(R.string.loading_save));
        loading_dialog!!.show();
    }
    /** Hide the saving progress */
    private fun hideSavingProgress(): Unit {
        if (loading_dialog != null) {
            // hide keeps the dialog object so that the next save can show it again.
            loading_dialog!!.hide();
        }
    }

    protected override fun onDestroy(): Unit {
        super.onDestroy()
        if (loading_dialog != null) {
            // The dialog is dismissed and its reference dropped when the activity is destroyed.
            loading_dialog!!.dismiss();
            loading_dialog = null;
        }
    }
}
