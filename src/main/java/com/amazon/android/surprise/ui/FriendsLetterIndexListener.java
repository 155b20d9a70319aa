/*
 * Scrolls the family-and-friends list to the letter tapped in the alphabet index, clearing any
 * search first.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class FriendsLetterIndexListener implements AdapterView.OnItemClickListener
{
    final FamilyAndFriendsActivity activity;

    
    FriendsLetterIndexListener(FamilyAndFriendsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        FamilyAndFriendsActivity.clearSearch(activity);
        ArrayAdapter adapter = (ArrayAdapter)adapterview.getAdapter();
        // Index items are strings; only their first character is used for the lookup.
        final String letter = (String)adapter.getItem(position);
        // Tablet-sized screens look up a row in combinedList, others a position in
        // contactsListView; a negative index means no match and the list stays where it is.
        if(activity.isTabletSizedScreen())
        {
            int index = FamilyAndFriendsActivity.getRowForLetter(activity, letter.charAt(0));
            if(index >= 0)
            {
                activity.combinedList.setSelection(index);
            }
        }
        else
        {
            int index = FamilyAndFriendsActivity.getPositionForLetter(activity, letter.charAt(0));
            if(index >= 0)
            {
                activity.contactsListView.setSelection(index);
            }
        }
    }

}
