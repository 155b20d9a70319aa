/*
 * Click handler that clears the Facebook contacts search through FacebookContactsActivity's static
 * clearSearch helper, and does nothing else.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class FacebookContactsRefreshListener implements View.OnClickListener
{
    final FacebookContactsActivity activity;

    
    FacebookContactsRefreshListener(FacebookContactsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View view)
    {
        FacebookContactsActivity.clearSearch(activity);
    }

}
