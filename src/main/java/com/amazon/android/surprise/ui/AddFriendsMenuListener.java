/*
 * Handles picks from the add-friends menu on the family-and-friends screen. Each of four item ids
 * records a clickstream metric under the ManageFF page and then starts a different contact-source
 * activity for result with BaseActivity.RESULT_ID_REFRESH_DATA. That request code is what
 * FamilyAndFriendsActivity sees when the picked screen returns.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;

import com.amazon.android.surprise.analytics.MetricsHelper;

final class AddFriendsMenuListener implements c.a.a.f
{
    final FamilyAndFriendsActivity activity;

    
    AddFriendsMenuListener(FamilyAndFriendsActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void a(int position, int itemId)
    {
        Intent intent;
        // Dispatch uses itemId only; position is ignored. 1 opens Facebook contacts, 2 calendar
        // contacts, 3 device contacts, and 4 opens AddContactActivity with no EXTRA_CONTACT,
        // unlike the edit path in ContactEditListener.
        switch(itemId)
        {
            case 1:
                MetricsHelper.recordClickstreamRef("gc_su_mf_addff_fb",
                                                   "ManageFF",
                                                   "pageTouch");
                intent = new Intent(activity, FacebookContactsActivity.class);
                activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
                break;
                
            case 2:
                MetricsHelper.recordClickstreamRef("gc_su_mf_addff_ca",
                                                   "ManageFF",
                                                   "pageTouch");
                intent = new Intent(activity, AddCalendarContactsActivity.class);
                activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
                break;
                
            case 3:
                MetricsHelper.recordClickstreamRef("gc_su_mf_addff_co",
                                                   "ManageFF",
                                                   "pageTouch");
                intent = new Intent(activity, DeviceContactsActivity.class);
                activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
                break;
                
            case 4:
                MetricsHelper.recordClickstreamRef("gc_su_mf_addff_nf",
                                                   "ManageFF",
                                                   "pageTouch");
                intent = new Intent(activity, AddContactActivity.class);
                activity.startActivityForResult(intent, BaseActivity.RESULT_ID_REFRESH_DATA);
                break;
                
            // Any other itemId records no metric and starts nothing.
            default:
                break;
        }
    }
}
