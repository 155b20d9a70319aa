/*
 * Click handler that forwards every click to DeviceContactsActivity.showSearchActive; which view
 * was clicked does not matter.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class DeviceContactsClickListener implements View.OnClickListener {
    final DeviceContactsActivity activity;

    DeviceContactsClickListener(DeviceContactsActivity deviceContactsActivity) {
        this.activity = deviceContactsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.showSearchActive();
    }
}
