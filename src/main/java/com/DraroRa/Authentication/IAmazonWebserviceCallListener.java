/*
 * StandardAmazonWebServiceCallback calls one of the first two on completion and forwards network
 * errors here.
 */
package com.DraroRa.Authentication;

/**
 * Receives the outcome of a call made with a parser: the parsed response, a refused authentication
 * or a network error.
 */
public interface IAmazonWebserviceCallListener {
    void onResponseComplete(Object parsedResponse);

    void onAuthenticationFailed();

    void onNetworkError();
}
