/*
 * Click handler for the button that calls the picker's onBackPressed, so whatever that method does
 * on leaving the picker also happens for this button.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

/**
 * Cancel button of the gift card picker: leaves the picker as the back key does.
 */
final class ThirdPartyPickerBackListener implements View.OnClickListener {
    final ThirdPartyGCPickerActivity activity;

    ThirdPartyPickerBackListener(ThirdPartyGCPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
