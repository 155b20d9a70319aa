/*
 * Click handler that routes a tap on its view to the AddTextActivity's back-press handling, the
 * same path the device back key takes.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class AddTextBackListener implements View.OnClickListener
{
    final AddTextActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    AddTextBackListener(AddTextActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0)
    {
        activity.onBackPressed();
    }
}
