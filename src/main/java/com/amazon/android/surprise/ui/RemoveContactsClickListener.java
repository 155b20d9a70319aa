/*
 * Click listener that puts the remove-contacts search into its focused state through the
 * activity's static helper.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class RemoveContactsClickListener implements View.OnClickListener {

    final RemoveContactsActivity activity;

    RemoveContactsClickListener(RemoveContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RemoveContactsActivity.showSearchFocused(activity);
    }
}
