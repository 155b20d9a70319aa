/*
 * Click handler that hands focus to the Facebook contacts search by calling
 * FacebookContactsActivity's static focusSearch with the owning activity.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class FacebookContactsClickListener implements View.OnClickListener
{
    final FacebookContactsActivity activity;

    
    FacebookContactsClickListener(FacebookContactsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View view)
    {
        FacebookContactsActivity.focusSearch(activity);
    }

}
