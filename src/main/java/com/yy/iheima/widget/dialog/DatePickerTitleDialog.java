/*
 * Platform date picker dialog whose title shows the chosen date as year-month-day, with a 1-based
 * month and no zero padding.
 */
package com.yy.iheima.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class DatePickerTitleDialog extends DatePickerDialog {
    private String title = null;

    public DatePickerTitleDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        // Callers pass a 1-based month while the platform picker uses 0-based months. For month 3
        // the picker gets 2 and the title reads year-3-day.
        super(context, callBack, year, monthOfYear - 1, dayOfMonth);
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);

        // The month arrives 0-based here, hence the + 1 for the title.
        if (this.title == null)
            updateTitle(year, month + 1, day);
        else {
            setTitle(this.title);
        }
    }

    private void updateTitle(int year, int month, int day) {
        setTitle(new StringBuilder().append(year).append("-").append(month)
                .append("-").append(day).toString());
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
