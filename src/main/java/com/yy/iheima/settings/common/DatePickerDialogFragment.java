/*
 * Shows a date-picker dialog whose positive and negative buttons are labelled from string
 * resources, and passes the picked date to a DateSelectListener on the positive button.
 * onCreateDialog stores the dialog's DatePicker in datePicker, which onClick reads, so the dialog
 * must exist before any click is handled.
 */
package com.yy.iheima.settings.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.yy.iheima.widget.dialog.DatePickerTitleDialog;
import com.yy.sdk.util.SdkLog;

import java.lang.reflect.Field;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class DatePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener{
    private static final String TAG = DatePickerDialogFragment.class.getSimpleName();

    private int year;
    private int month;
    private int day;
    DatePicker datePicker;
    private DateSelectListener listener;


    @SuppressLint("NewApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults to today, with the month shifted to 1–12 by adding one; a non-zero year in the
        // fields replaces all three values.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if(this.year != 0) {
            year =  this.year;
            month = this.month;
            day = this.day;
        }

        DatePickerTitleDialog dialog = new DatePickerTitleDialog(getActivity(), null, year, month, day);
        dialog.setCancelable(true);
        String set = getActivity().getString(2131231701);
        String cancel = getActivity().getString(2131231181);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, set, this);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, this);

        // From Honeycomb on, the picker comes from the dialog and its maximum date is capped at
        // now, so future days cannot be picked. On older releases it is read by reflection from
        // the superclass field mDatePicker, with no maximum set; a failed lookup only logs a
        // warning and leaves datePicker null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker = dialog.getDatePicker();
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } else {
            try {
                Class<?> superclass = dialog.getClass().getSuperclass();
                Field field = superclass.getDeclaredField("mDatePicker");
                field.setAccessible(true);
                datePicker = (DatePicker) field.get(dialog);
            } catch (Exception e) {
                SdkLog.warn(TAG, "reflectEx", e);
            }
        }


        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            // Values come straight from the DatePicker, whose getMonth is zero-based.
            dispatchDateSelected( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass state is saved only on Honeycomb and earlier; on newer releases outState
        // is left untouched.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            super.onSaveInstanceState(outState);
        }
    }

    private void dispatchDateSelected(int year, int month, int day) {
        if(listener != null) {
            listener.onDateSelected(year, month, day);
        }
    }

    public interface DateSelectListener {
        void onDateSelected(int year, int month, int day);
    }

}
