/*
 * Click handler that moves focus to the family-and-friends search through
 * FamilyAndFriendsActivity's static focusSearch helper.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class FriendsFilterClickListener implements View.OnClickListener
{
    final FamilyAndFriendsActivity activity;

    
    FriendsFilterClickListener(FamilyAndFriendsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View view)
    {
        FamilyAndFriendsActivity.focusSearch(activity);
    }

}
