/*
 * Loads the device's contacts off the main thread and groups them for DeviceContactsActivity.
 * onPreExecute fetches the content resolver and shows a loading dialog. doInBackground fills the
 * activity's lists and registers them in contactsByGroup and groupNames. onPostExecute builds the
 * adapters and dismisses the dialog. Results go straight into the activity's fields, which the
 * background thread writes until onPostExecute runs.
 */
package com.amazon.android.surprise.ui;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.utility.SurpriseUtils;

import java.util.Collections;

public final class ContactsLoadTask extends AsyncTask<Object, Object, Object>
{
    /**
     * Set on the main thread in onPreExecute and only read in doInBackground; null before then.
     */
    private ContentResolver contentResolver;
    
    final DeviceContactsActivity activity;

    
    public ContactsLoadTask(DeviceContactsActivity activity)
    {
        this.activity = activity;
    }

    
    /**
     * Parameters are ignored and the returned 0 is not used, since onPostExecute ignores its
     * input.
     */
    @Override
    protected final Object doInBackground(Object[] parameters)
    {
        // clean up result buffers
        activity.importedContacts.clear();
        activity.pendingContacts.clear();
        activity.allContacts.clear();
        
        // read contacts
        activity.allContacts = SurpriseUtils.getMergedContacts(true, contentResolver);
        // Contacts with a birthday or an anniversary also go into those groups.
        for (CompositeContact contact : activity.allContacts) {
            // importedContacts collects birthdays and pendingContacts anniversaries; a contact
            // with both lands in both lists and also stays in allContacts, so it can show in three
            // groups.
            if (contact.hasBirthday()) activity.importedContacts.add(contact);
            if (contact.isAnniversary()) activity.pendingContacts.add(contact);
        }
        // Only groupNames is cleared; contactsByGroup.put below replaces the three entries by
        // title, leaving any other keys in place.
        activity.groupNames.clear();

        // sort each list
        Collections.sort(activity.importedContacts);
        Collections.sort(activity.pendingContacts);
        Collections.sort(activity.allContacts);

        // Resource titles serve as both map keys and list entries, so groupNames ends in the order
        // birthday, anniversary, all.
        activity.contactsByGroup.put(
                activity.getString(R.string.birthday_group_title),
                activity.importedContacts);
        activity.groupNames.add(
                activity.getString(R.string.birthday_group_title));

        activity.contactsByGroup.put(
                activity.getString(R.string.anniversary_group_title),
                activity.pendingContacts);
        activity.groupNames.add(
                activity.getString(R.string.anniversary_group_title));

        activity.contactsByGroup.put(
                activity.getString(R.string.all_group_title),
                activity.allContacts);
        activity.groupNames.add(
                activity.getString(R.string.all_group_title));

        return 0;
    }

    
    /**
     * Runs on the main thread, where initAdapters can read the lists filled in doInBackground and
     * touch views.
     */
    @Override
    protected final void onPostExecute(Object input)
    {
        // put the group data into the list
        activity.initAdapters();
        
        // dismiss the progress dialog
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    
    /**
     * Runs on the main thread before doInBackground; the dialog is created once and reused on
     * later runs.
     */
    @Override
    protected final void onPreExecute()
    {
        contentResolver = activity.getContentResolver();
        if (activity.progressDialog == null) {
            activity.progressDialog = new LoadingVideoDialog(activity);
        }
        activity.progressDialog.show();
    }

    
    @Override
    protected final void onProgressUpdate(Object parameters[])
    {
    }

}
