/*
 * Sends a contact-removal request to the backend, or in the GORTEX environment fails it at once. A
 * success goes through ContactsChangedListener, so the cache is refreshed from the reply before
 * the caller hears of it.
 */
package com.amazon.android.surprise.network;

import android.content.Context;

import com.amazon.android.surprise.R;

/**
 * Removes contacts from the user's friends and family on the server.
 */
public final class ContactRemover {

    /**
     * Posts the given {"registryIds":[...]} body. The reply carries request code 0. The GORTEX mock
     * backend cannot remove contacts: the error comes back at once, before this returns.
     */
    public void remove(Context context, ResponseListener listener, String body) {
        // The environment is read from preferences on every call, so a changed setting applies to
        // the next removal.
        if (ServiceClient.getEnvironment() == Environment.GORTEX) {
            listener.onError2(0, "Removing contacts is not available in " + Environment.GORTEX);
            return;
        }
        new ServerRequestTask(context, R.string.REMOVE_CONTACTS, new ContactsChangedListener(listener),
                HttpMethod.POST, 0).execute(body);
    }
}
