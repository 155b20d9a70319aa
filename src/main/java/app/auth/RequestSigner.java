package app.auth;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Used to sign http requests
 */
public interface RequestSigner {

    /**
     * Signs the given request for the given {@link Identifier}
     *
     * @param requestBase         request to sign
     * @param processorIdentifier identifier to sign the request for
     */
    void signRequest(final HttpRequestBase requestBase, final Identifier processorIdentifier);

}
