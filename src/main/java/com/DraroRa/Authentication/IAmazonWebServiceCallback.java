/*
 * StandardAmazonWebServiceCallback is the implementation shown. It takes the status code from
 * onHeadersReceived and tests it at onRequestComplete, so headers must come before completion.
 */
package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.WebResponseHeaders;

/**
 * Receives a call's response as it arrives: headers, body chunks (the buffer is reused, so only the
 * first length bytes are valid during the call), progress when the length is known, then either
 * completion or a network error.
 */
public interface IAmazonWebServiceCallback {
    void onHeadersReceived(WebResponseHeaders headers);

    void onBodyChunkReceived(byte[] data, int length);

    void onProgress(long bytesRead, long totalBytes);

    void onRequestComplete();

    void onNetworkError();
}
