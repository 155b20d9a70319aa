/*
 * Wraps a ResponseListener so that replies to contact-changing requests update the shared
 * SurpriseCache before the caller is told; errors pass straight through.
 */
package com.amazon.android.surprise.network;

import com.amazon.android.surprise.cache.SurpriseCache;

import org.json.JSONObject;

/**
 * Wraps the listener of a request that changes contacts or occasions. A successful reply holds
 * the contacts after the change: they replace the cached ones and the timeline is marked stale,
 * so the next screen that checks hasPending() fetches it again. The listener may be null.
 */
final class ContactsChangedListener implements ResponseListener {

    private final ResponseListener listener;

    ContactsChangedListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess2(int requestCode, JSONObject response) {
        // The cache is updated first and the caller second, so a listener that reads SurpriseCache
        // inside onSuccess2 already sees the new contacts and the stale timeline.
        SurpriseCache.getInstance().loadContacts(response);
        SurpriseCache.getInstance().markTimelineStale();
        if (listener != null) {
            listener.onSuccess2(requestCode, response);
        }
    }

    @Override
    public void onError2(int requestCode, String errorMessage) {
        // A failure leaves the cache as it was before the request; with a null listener the error
        // is simply dropped.
        if (listener != null) {
            listener.onError2(requestCode, errorMessage);
        }
    }
}
