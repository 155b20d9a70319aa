/*
 * Shows a month-and-day picker as a dialog fragment. setArguments reads month and day,
 * setOnDateSetListener stores the callback, and onCreateDialog builds a DatePickerDialogWithTitle
 * from them. It then gets the dialog's DatePicker, through the public getter from Honeycomb or a
 * private field before that, and hides the year widget by reflection. On Honeycomb and later it
 * also hides the calendar view. Both setters must be called before the dialog is created, because
 * their values are read only at creation.
 */
package com.amazon.android.surprise.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Field;

public final class DatePickerFragment extends DialogFragment {
    /**
     * Default to 0 until setArguments supplies values.
     */
    private int month;
    private int day;
    /**
     * Read only when the dialog is built, so setting it afterwards does not reach an existing
     * dialog.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public final void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override // android.support.v4.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialogWithTitle(this, getActivity(), this.listener, this.month, this.day);
        DatePicker datePicker;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker = dialog.getDatePicker();
        } else {
            try {
                // The picker field is declared on DatePickerDialog, not on the subclass
                Field field = DatePickerDialog.class.getDeclaredField("mDatePicker");
                field.setAccessible(true);
                datePicker = (DatePicker) field.get(dialog);
            } catch (NoSuchFieldException nfe) {
                Log.e("Error:: ", nfe.getMessage());
                datePicker = null;
            } catch (IllegalArgumentException iae) {
                Log.e("Error:: ", iae.getMessage());
                datePicker = null;
            } catch (IllegalAccessException iae2) {
                Log.e("Error:: ", iae2.getMessage());
                datePicker = null;
            }
        }
        // Hide the year column so only month and day can be picked
        try {
            // Only the picker class's own declared fields are scanned, not inherited ones. Two
            // field names are matched, so either naming of the year widget is hidden.
            for (Field dpf : datePicker.getClass().getDeclaredFields()) {
                if (dpf.getName().equals("mYearPicker") || dpf.getName().equals("mYearSpinner")) {
                    // setAccessible lets get() read the field even when it is not public.
                    dpf.setAccessible(true);
                    ((View) dpf.get(datePicker)).setVisibility(View.GONE);
                }
            }
        } catch (SecurityException e) {
            Log.e("Error:: ", e.getMessage());
        } catch (IllegalArgumentException iae3) {
            Log.e("Error:: ", iae3.getMessage());
        } catch (IllegalAccessException iae4) {
            Log.e("Error:: ", iae4.getMessage());
        }
        // setCalendarViewShown is available only from API 11, hence the same Honeycomb check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getDatePicker().setCalendarViewShown(false);
        }
        return dialog;
    }

    @Override // android.support.v4.app.Fragment
    public final void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The bundle must not be null. A missing key yields 0 from getInt.
        this.month = bundle.getInt("month");
        this.day = bundle.getInt("day");
    }
}
