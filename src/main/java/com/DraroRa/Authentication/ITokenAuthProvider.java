/*
 * RequestSigner asks again on every signRequest, so the token may change between requests.
 */
package com.DraroRa.Authentication;

/**
 * Gives the access token that a {@link RequestSigner} signs requests with.
 */
public interface ITokenAuthProvider {
    String getToken();
}
