/*
 * Click listener that switches the recipient picker into its active search state.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class RecipientPickerClickListener implements View.OnClickListener {

    final RecipientPickerActivity activity;

    RecipientPickerClickListener(RecipientPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showSearchActive();
    }
}
