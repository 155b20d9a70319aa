/*
 * Bridges the streaming callback to a parser. Headers start the parse and record the status, each
 * chunk is passed straight on, and completion ends the parse before one listener method is chosen.
 * The status code is the only state kept between calls.
 */
package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.IWebResponseParser;
import com.DraroRa.Identity.Common.WebResponseHeaders;

/**
 * Feeds a call's response to a parser and tells the listener the outcome: the parsed response, or,
 * for a request that needed authentication and got 401 or 403, that authentication failed.
 */
public class StandardAmazonWebServiceCallback implements IAmazonWebServiceCallback {
    private final IWebResponseParser parser;
    private final IAmazonWebserviceCallListener listener;
    private final boolean authenticationRequired;
    /**
     * Stays 0 if no headers arrive, and 0 never counts as an authentication failure.
     */
    private int statusCode;

    public StandardAmazonWebServiceCallback(IWebResponseParser parser, IAmazonWebserviceCallListener listener,
            boolean authenticationRequired) {
        this.parser = parser;
        this.listener = listener;
        this.authenticationRequired = authenticationRequired;
    }

    @Override
    public void onHeadersReceived(WebResponseHeaders headers) {
        statusCode = headers.getStatusCode();
        parser.beginParse(headers);
    }

    @Override
    public void onBodyChunkReceived(byte[] data, int length) {
        // The int length widens to the parser's long parameter.
        parser.parseBodyChunk(data, length);
    }

    @Override
    public void onProgress(long bytesRead, long totalBytes) {
    }

    @Override
    public void onRequestComplete() {
        parser.endParse();
        // endParse has already run either way. Example: with authentication required, a 401 gives
        // onAuthenticationFailed; without it, the same 401 is parsed and handed to
        // onResponseComplete.
        if (authenticationRequired && (statusCode == 401 || statusCode == 403)) {
            listener.onAuthenticationFailed();
        } else {
            listener.onResponseComplete(parser.getParsedResponse());
        }
    }

    @Override
    public void onNetworkError() {
        // No endParse runs on this path, so no parsed response is produced.
        listener.onNetworkError();
    }
}
