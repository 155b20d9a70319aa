package com.amazon.android.surprise.network;

/**
 * Supported Http Request Methods
 */
public enum HttpMethod {
    /**
     * ServerRequestTask sends any value other than GET as a POST.
     */
    GET,
    POST
}
