/*
 * Filters the remove-contacts list on every text change. The text is passed as a String to the
 * tablet adapter on tablet-sized screens and to the phone adapter otherwise.
 */
package com.amazon.android.surprise.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RemoveContactsTextWatcher implements TextWatcher {

    final RemoveContactsActivity activity;

    RemoveContactsTextWatcher(RemoveContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.isTabletSizedScreen()) {
            // toString takes a snapshot of the text, so the adapter receives a String rather than
            // the live editable.
            activity.tabletAdapter.filter(s.toString());
            return;
        } else {
            activity.phoneAdapter.filter(s.toString());
            return;
        }
    }
}
