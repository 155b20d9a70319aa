/*
 * Declares abstract hooks for extra request headers, a per-URL user agent and an HTTP proxy, which
 * subclasses implement.
 */
package com.amazon.android.webkit;

import java.util.Map;

public abstract class AmazonUrlRequestHandler {

    public abstract Map<String, String> getExtraHeaders();

    public abstract String getUserAgent(String url);

    public ProxyInfo getHttpProxy(String URL) {
        // Passes null as method and headers, so implementations of the three-argument overload
        // receive nulls here.
        return getHttpProxy(null, URL, null);
    }

    public abstract ProxyInfo getHttpProxy(String method, String URL, Map<String, String> headers);
}
