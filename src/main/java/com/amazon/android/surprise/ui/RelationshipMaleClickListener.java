/*
 * Runs when a male relationship label is picked from the list dialog, and does nothing if the
 * activity has no relationshipContact. It maps the label to its stored value and sets that value
 * on the contact. It then serialises the contact alone to JSON and sends it as a friend-feed
 * update, with a loading dialog shown. The only difference from the female listener is which
 * profile map it reads.
 */
package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactsJsonWriter;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class RelationshipMaleClickListener implements DialogInterface.OnClickListener {
    
    /** The parent. */
    final YourOccasionsRelationshipMenuListener parent;
    
    /** The names. */
    final String[] names;
    
    /**
     * Instantiates a new relationship male click listener.
     * 
     * @param parent
     *            the parent
     * @param names
     *            the names
     */
    RelationshipMaleClickListener(final YourOccasionsRelationshipMenuListener parent, final String[] names) {
        this.parent = parent;
        this.names = names;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (parent.activity.relationshipContact != null) {
            // which is the tapped row index into names, the same key array the dialog was built
            // from, and the profile's male map turns that label into the value stored on the
            // contact.
            final String value = SurpriseCache.getInstance().getProfile().getMaleRelationshipTypes().get(names[which]);
            parent.activity.relationshipContact.setRelationship(value);
            
            // contactsToJson takes a list, so the single contact is wrapped in a one-element list.
            final List<CompositeContact> jsonList = new ArrayList<CompositeContact>();
            jsonList.add(parent.activity.relationshipContact);
            JSONObject json;
            try {
                json = ContactsJsonWriter.contactsToJson(jsonList);
                // The loading dialog is created and shown only after serialisation succeeds, so a
                // JSONException never leaves it open.
                parent.activity.loadingDialog = new LoadingVideoDialog(parent.activity);
                parent.activity.loadingDialog.show();
                ServiceClient.updateFriendFeed(parent.activity, parent.activity, json.toString(), 6);
            } catch (final JSONException e) {
                // On a serialisation failure, the error is logged and the generic error text is
                // shown, no request is sent, and the relationship already set above stays on the
                // contact.
                SurpriseLogger.logError(e);
                parent.activity.showError(parent.activity.getString(R.string.generic_error), 40);
            }
        }
    }
    
}
