/*
 * Filters the recipient list on every text change. Tablet-sized screens use the combined adapter
 * and other screens use the contacts adapter. The before and after callbacks do nothing.
 */
package com.amazon.android.surprise.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RecipientFilterTextWatcher implements TextWatcher {
    final RecipientPickerActivity activity;

    RecipientFilterTextWatcher(RecipientPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start,
                                        int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start,
                                    int before, int count) {
        if (activity.isTabletSizedScreen()) {
            // Filter.filter works asynchronously, so the filtered rows appear after this call
            // returns.
            activity.combinedAdapter.getFilter().filter(text);
        } else {
            activity.contactsAdapter.getFilter().filter(text);
        }
    }
}
