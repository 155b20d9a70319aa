/*
 * Click listener whose only action is to call the activity's static clearSearch on that activity.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class RemoveContactsAddListener implements View.OnClickListener {
    final RemoveContactsActivity activity;

    RemoveContactsAddListener(RemoveContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RemoveContactsActivity.clearSearch(activity);
    }
}
