/*
 * Adds the provider's current token to a request as a header. The legacy flag is held here and
 * returned by its getter.
 */
package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.WebRequest;

/**
 * Signs requests with the access token its provider gives, in the header x-amz-access-token.
 */
public class RequestSigner {
    private final ITokenAuthProvider tokenAuthProvider;
    private boolean useLegacyAuthentication;

    public RequestSigner(ITokenAuthProvider tokenAuthProvider) {
        this.tokenAuthProvider = tokenAuthProvider;
    }

    /**
     * setHeader replaces by case-insensitive name, so signing the same request twice updates the
     * header instead of adding a second one.
     */
    public void signRequest(WebRequest request) {
        request.setHeader("x-amz-access-token", tokenAuthProvider.getToken());
    }

    public boolean getUseLegacyAuthentication() {
        return useLegacyAuthentication;
    }

    public void setUseLegacyAuthentication(boolean useLegacyAuthentication) {
        this.useLegacyAuthentication = useLegacyAuthentication;
    }
}
