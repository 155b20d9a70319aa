/*
 * Click listener that passes the click to the reveal picker's onBackPressed, matching the system
 * back key.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class RevealBackListener implements View.OnClickListener {

    final RevealPickerActivity activity;

    RevealBackListener(RevealPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
