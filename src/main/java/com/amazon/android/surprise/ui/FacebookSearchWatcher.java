/*
 * Filters the Facebook contacts list as the user types; only onTextChanged acts, passing the
 * current text to the adapter matching the screen size.
 */
package com.amazon.android.surprise.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class FacebookSearchWatcher implements TextWatcher
{
    final FacebookContactsActivity activity;

    
    FacebookSearchWatcher(FacebookContactsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    
    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count,
            int after)
    {
    }

    
    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        // Tablet-sized screens use tabletAdapter, others phoneAdapter; a null adapter skips that
        // change, so its text applies only on the next one.
        if(activity.isTabletSizedScreen())
        {
        	if(activity.tabletAdapter != null)
        	{
        		activity.tabletAdapter.filter(charsequence.toString());
        	}
        }
        else
        {        	
        	if(activity.phoneAdapter != null)
        	{
        		activity.phoneAdapter.filter(charsequence.toString());	
        	}
        }
    }

}
