// Stand-in for the maker's web-view SDK class ProxyInfo (not served): the HTTP proxy, host and port, that an
// AmazonUrlRequestHandler gives for a URL.
package com.amazon.android.webkit;

public final class ProxyInfo {
    private final String host;
    private final int port;

    public ProxyInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
