// Stand-in for the client-metrics library (com.amazon.client.metrics): supplies the token for metric uploads.
// The stand-in never uploads, so it never asks.
package com.amazon.client.metrics.transport;

public interface OAuthHelper {
    String getAccessToken() throws InterruptedException;
}
