/*
 * Filters the device contacts list on each edit, passing the full current search text to the
 * tablet adapter on tablet-sized screens and to the phone adapter otherwise. Only onTextChanged
 * acts, and a null adapter is skipped.
 */
package com.amazon.android.surprise.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final DeviceContactsActivity activity;

    SearchTextWatcher(DeviceContactsActivity deviceContactsActivity) {
        this.activity = deviceContactsActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // On tablet-sized screens, the phone adapter is never filtered, even when the tablet
        // adapter is null.
        if (this.activity.isTabletSizedScreen()) {
            if (this.activity.tabletAdapter != null) {
                this.activity.tabletAdapter.filter(s.toString());
                return;
            }
            return;
        }
        if (this.activity.phoneAdapter != null) {
            this.activity.phoneAdapter.filter(s.toString());
        }
    }
}
