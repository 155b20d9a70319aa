/*
 * Opens AddContactActivity for a contact tapped in the plain contact list, passing it as
 * EXTRA_CONTACT and starting for result with RESULT_ID_REFRESH_DATA. Unlike ContactEditListener it
 * records no metric; a null contact or one with a null name is ignored.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;

import com.amazon.android.surprise.adapter.OnContactClickListener;
import com.amazon.android.surprise.model.CompositeContact;

final class ContactPickListener implements OnContactClickListener
{
    final FamilyAndFriendsActivity activity;

    
    ContactPickListener(FamilyAndFriendsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onContactClick(CompositeContact clickedContact)
    {
        if (clickedContact != null && clickedContact.getName() != null)
        {
            Intent intent = new Intent(activity, AddContactActivity.class);
            intent.putExtra("EXTRA_CONTACT", clickedContact);
            activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
        }
    }

}
