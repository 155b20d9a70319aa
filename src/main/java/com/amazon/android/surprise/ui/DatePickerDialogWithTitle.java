/*
 * Date picker dialog that keeps the date_hint string as its title. The title is set once at
 * construction and set again after the base class handles each date change.
 */
package com.amazon.android.surprise.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.amazon.android.surprise.R;

final class DatePickerDialogWithTitle extends DatePickerDialog {
    final DatePickerFragment fragment;

    public DatePickerDialogWithTitle(DatePickerFragment datePickerFragment, Context context, OnDateSetListener onDateSetListener, int month, int day) {
        // The year is a fixed literal; only month and day come from the caller, with month
        // following the platform's 0-based numbering.
        super(context, onDateSetListener, 2016, month, day);
        this.fragment = datePickerFragment;
        setTitle(R.string.date_hint);
    }

    @Override // android.app.DatePickerDialog, android.widget.DatePicker.OnDateChangedListener
    public final void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // The title is set after super.onDateChanged, so date_hint is the title shown once the
        // change has been handled.
        setTitle(R.string.date_hint);
    }
}
