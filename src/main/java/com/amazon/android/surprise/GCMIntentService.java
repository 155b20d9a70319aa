package com.amazon.android.surprise;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService{
	
	public GCMIntentService() {
    	super("YOUR_GCM_SENDER_ID");
    }
	
    // Describes each extra of the intent; the text is built but not used.
    @Override
    protected final void a(final Intent intent) {
    	// Every extra value must be non-null, because value.toString() is called on each one.
    	Bundle bundle = intent.getExtras();
    	for (String key : bundle.keySet()) {
    	    Object value = bundle.get(key);
    	    new StringBuilder("GCM KEY ").append( String.format("%s %s (%s)", key,  value.toString(), value.getClass().getName()));
    	}
    }
}
