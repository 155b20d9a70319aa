/*
 * Opens AddContactActivity for a contact tapped in the sectioned friends list, passing it as
 * EXTRA_CONTACT and starting for result with RESULT_ID_REFRESH_DATA, so FamilyAndFriendsActivity
 * learns when the edit screen returns.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;

import com.amazon.android.surprise.adapter.OnSectionContactClickListener;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.CompositeContact;

final class ContactEditListener implements OnSectionContactClickListener
{
    final FamilyAndFriendsActivity activity;

    
    ContactEditListener(FamilyAndFriendsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onContactClick(CompositeContact clickedContact)
    {
        MetricsHelper.recordClickstreamRef("gc_su_mf_uf",
                                           "ManageFF",
                                           "pageTouch");
        // The metric is recorded before this check, so taps on a null or unnamed contact are still
        // counted but open nothing.
        if (clickedContact != null && clickedContact.getName() != null)
        {
            Intent intent = new Intent(activity, AddContactActivity.class);
            intent.putExtra("EXTRA_CONTACT", clickedContact);
            activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
        }
    }

}
