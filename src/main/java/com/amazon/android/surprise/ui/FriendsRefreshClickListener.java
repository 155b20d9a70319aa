/*
 * Click handler that clears the family-and-friends search through FamilyAndFriendsActivity's
 * static clearSearch helper.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class FriendsRefreshClickListener implements View.OnClickListener
{
    final FamilyAndFriendsActivity activity;

    
    FriendsRefreshClickListener(FamilyAndFriendsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View view)
    {
        FamilyAndFriendsActivity.clearSearch(activity);
    }

}
