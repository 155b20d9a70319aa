/*
 * Click handler that forwards every click to DeviceContactsActivity.resetSearch; the clicked view
 * is not examined.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class DeviceContactsSearchClickListener implements View.OnClickListener {
    final DeviceContactsActivity activity;

    DeviceContactsSearchClickListener(DeviceContactsActivity deviceContactsActivity) {
        this.activity = deviceContactsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.resetSearch();
    }
}
