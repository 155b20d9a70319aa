// Stand-in for the Facebook SDK's UiLifecycleHelper (part of a local stand-in, not a real login). The stand-in
// Session signs in at once without a login screen, so no activity result is ever pending: onActivityResult does nothing.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class UiLifecycleHelper {
    /**
     * Both arguments are ignored, unlike the SDK, whose helper passes session changes to callback.
     */
    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
