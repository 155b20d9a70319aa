/*
 * Holds one shared SSLSocketFactory for HTTPS connections, taken from the platform default.
 * getInstance works even before initialize, because an instance is created when the class loads.
 */
package com.amazon.android.surprise.network;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

/**
 * TLS settings for the app's HTTPS connections: the platform's default trust managers.
 */
public final class TrustStore {

    private static TrustStore instance = new TrustStore();

    private final SSLSocketFactory socketFactory;

    private TrustStore() {
        socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    public static void initialize(Context context) {
        // Replaces the shared instance with a new one over the same default factory. Objects that
        // kept the earlier TrustStore still hold it.
        instance = new TrustStore();
    }

    public static TrustStore getInstance() {
        return instance;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    /**
     * WebViews already use the platform's trust store, which is the one used here: nothing to
     * change.
     */
    public void overrideWebViewKeystore() {
    }
}
