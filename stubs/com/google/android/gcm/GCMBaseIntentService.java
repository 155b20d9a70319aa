// Stand-in for the GCM client library's GCMBaseIntentService (push messages): hands every intent delivered
// to the service to the subclass's a(Intent). No registration with a push server happens.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
    }

    protected abstract void a(Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent != null) {
            a(intent);
        }
    }
}
