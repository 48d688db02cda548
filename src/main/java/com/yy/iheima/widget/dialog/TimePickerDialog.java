/*
 * Bottom-anchored time picker built from three number pickers. The constructor records the start
 * time and picks 12- or 24-hour mode from the system setting, and onCreate fills the pickers. The
 * OK button converts the picked values back to minutes since midnight for OnTimeSetListener. The
 * pickers exist only after onCreate, which runs when the dialog is first created.
 */
package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yy.iheima.widget.NumberPickerView;
import net.call2me.R;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

    public static int HOUR_MODE_24 = 0;
    public static int HOUR_MODE_12 = 1;

    Context context;
    OnTimeSetListener listener;
    int hourOfDay;
    int minute;

    int hourMode;
    /**
     * 0 for AM and 1 for PM; it is set only in 12-hour mode, so in 24-hour mode it stays 0.
     */
    int amPmIndex;


    public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute) {
        super(context, R.style.LorlaTorThemeDialog);

        this.context = context;
        this.listener = listener;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        hourMode = DateFormat.is24HourFormat(this.context) ? HOUR_MODE_24 : HOUR_MODE_12;
        if (hourMode == HOUR_MODE_12) {
            // Hours 12 to 23 count as PM; for 15 the index is 1.
            amPmIndex = (hourOfDay > 11 ? 1 : 0);
        }
    }


    NumberPickerView amPmPicker;
    NumberPickerView hourPicker;
    NumberPickerView minutePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_time_picker);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        amPmPicker = (NumberPickerView) findViewById(R.id.am_pm_picker);
        hourPicker = (NumberPickerView) findViewById(R.id.hour_picker);
        minutePicker = (NumberPickerView) findViewById(R.id.minute_picker);

        if (hourMode == TimePickerDialog.HOUR_MODE_24) {
            amPmPicker.setVisibility(View.GONE);
        } else {
            amPmPicker.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(params);
        win.setWindowAnimations(R.style.PopupDialogAnimation);
        // The AM/PM picker is filled even when it is hidden in 24-hour mode.
        amPmPicker.setDisplayedValues(new String[]{context.getResources().getString(R.string.time_am)
                , context.getResources().getString(R.string.time_pm)});
        amPmPicker.setValue(amPmIndex);

        if (hourMode == TimePickerDialog.HOUR_MODE_24) {
            hourPicker.setDisplayedValues(context.getResources().getStringArray(R.array.hour24));
            hourPicker.setValue(hourOfDay);
        } else {
            hourPicker.setDisplayedValues(context.getResources().getStringArray(R.array.hour12));
            // The 12-hour picker value runs 0 to 11. Hours 1 to 11 map to 0 to 10, midnight and
            // noon map to 11, and 13 to 23 map to 0 to 10, so 15 gives 2.
            if (hourOfDay == 0) {
                hourPicker.setValue(11);
            } else if (hourOfDay > 0 && hourOfDay < 12) {
                hourPicker.setValue(hourOfDay - 1);
            } else if (hourOfDay == 12) {
                hourPicker.setValue(11);
            } else {
                hourPicker.setValue(hourOfDay - 13);
            }
        }
        minutePicker.setDisplayedValues(context.getResources().getStringArray(R.array.minute));
        minutePicker.setValue(minute);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_ok:
                if (listener != null && listener instanceof OnTimeSetListener) {
                    int amPmIndex = amPmPicker != null ? amPmPicker.getValue() : 0;
                    int hour = amPmPicker != null ? hourPicker.getValue() : 0;
                    int minute = amPmPicker != null ? minutePicker.getValue() : 0;
                    int resetHour;
                    if (hourMode == TimePickerDialog.HOUR_MODE_12) {
                        // Reverses the mapping from onCreate. With PM, value 11 gives 12 and value
                        // 2 gives 15; with AM, value 11 gives 0 and value 2 gives 3.
                        if (amPmIndex == 1) {
                            resetHour = hour == 11 ? 12 : 13 + hour;
                        } else {
                            resetHour = hour == 11 ? 0 : hour + 1;
                        }
                    } else {
                        resetHour = hour;
                    }
                    // The result is minutes since midnight; 15:30 gives 15 * 60 + 30 = 930.
                    listener.onTimeSet(this, resetHour * 60 + minute);

                }
                // Dismissal follows the callback and happens even with no listener.
                dismiss();
                break;
        }

    }

    public interface OnTimeSetListener {

        void onTimeSet(TimePickerDialog view, int timeInMinute);
    }

}
