/*
 * Click listener that calls onBackPressed on the AddRecordingActivity it holds, so the attached
 * view acts like the system Back key.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class RecordingBackListener
        implements View.OnClickListener {

    final AddRecordingActivity activity;

    RecordingBackListener(AddRecordingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
