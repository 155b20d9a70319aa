/*
 * Click handler for the gender picker's back control; it calls the activity's onBackPressed,
 * taking the same path as the back key.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class GenderPickerBackListener implements View.OnClickListener
{
    final GenderPickerActivity activity;

    
    GenderPickerBackListener(GenderPickerActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }

}
