/*
 * Click listener that calls resetSearch on the recipient picker, whichever view was clicked.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class RecipientPickerDoneListener implements View.OnClickListener {

    final RecipientPickerActivity activity;

    RecipientPickerDoneListener(RecipientPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.resetSearch();
    }
}
