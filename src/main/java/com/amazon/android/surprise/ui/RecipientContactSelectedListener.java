/*
 * Acts on a tapped contact only when the contact and its name are both non-null. In wizard mode it
 * moves to the next step with the contact; otherwise it returns the contact to the caller.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.adapter.OnContactClickListener;
import com.amazon.android.surprise.model.CompositeContact;

final class RecipientContactSelectedListener implements OnContactClickListener {

    final RecipientPickerActivity activity;

    RecipientContactSelectedListener(RecipientPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContactClick(CompositeContact contact) {
        // A null contact, or one without a name, is ignored without any feedback.
        if (contact != null && contact.getName() != null) {
            if (activity.wizardMode) {
                activity.openNextStep(contact);
            } else {
                activity.returnRecipient(contact);
            }
        }
    }
}
