/*
 * Filters the family-and-friends list as text changes, through the Filter of the adapter matching
 * the screen size; the before and after callbacks do nothing.
 */
package com.amazon.android.surprise.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class FriendsSearchWatcher implements TextWatcher
{
    final FamilyAndFriendsActivity activity;

    
    FriendsSearchWatcher(FamilyAndFriendsActivity activity)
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
        // Tablet-sized screens filter sectionAdapter, others recipientAdapter; there is no null
        // check, so the adapter must be set before typing starts.
        if(activity.isTabletSizedScreen())
        {
            activity.sectionAdapter.getFilter().filter(charsequence);
        }
        else
        {
            activity.recipientAdapter.getFilter().filter(charsequence);
        }
    }

}
