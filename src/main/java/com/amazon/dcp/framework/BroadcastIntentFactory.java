package com.amazon.dcp.framework;

import android.content.Intent;

/**
 * This is a factory class, capable of preconfiguring intents before they
 * are broadcast.
 */
public final class BroadcastIntentFactory {
    private BroadcastIntentFactory() { }

    /**
     * Creates a properly configured intent, awaiting further specific configuration.
     * @return An unconfigured intent with common settings
     */
    public static Intent createIntent() {
        // Every broadcast intent starts from here so the stopped-packages flag is never forgotten.
        Intent intent = new Intent();
        /*
         * By setting this up, it ensures that if the broadcast receiver is
         * in a stopped state, the operation will still be delivered.
         */
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        
        return intent;
    }
    
    /**
     * Creates a properly configured intent, awaiting further specific configuration.
     * @param action The intent action to associate with the intent
     * @return An unconfigured intent with common settings
     */
    public static Intent createIntent(String action) {
        Intent intent = createIntent();
        // Built on the base intent, so the stopped-packages flag is kept; callers should add flags
        // with addFlags, since setFlags would drop it.
        intent.setAction(action);
        return intent;
    }
}
