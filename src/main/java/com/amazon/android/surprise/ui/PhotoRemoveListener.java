/*
 * Click handler that asks for confirmation through CardCustomizationActivity.confirmAction before
 * removing the photo. It passes the tapped view so PhotoRemoveAction can hide it afterwards.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class PhotoRemoveListener implements View.OnClickListener
{
    final CardCustomizationActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    PhotoRemoveListener(CardCustomizationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        CardCustomizationActivity.confirmAction(activity, new PhotoRemoveAction(this, view));
    }
}
