package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.IWebResponseParser;
import com.DraroRa.Identity.Common.WebRequest;
import com.DraroRa.Identity.Common.WebResponseParser;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Implements {@link IAmazonWebserviceCaller}.
 * Acts as a factory for the concrete implementations of the following classes:
 * <ul>
 * <li>{@link IAmazonWebserviceCall} - Implemented by {@link AmazonWebserviceCall}.</li>
 * <li>{@link IAmazonWebServiceCallback} - Implemented by {@link StandardAmazonWebServiceCallback}.</li>
 * </ul>
 * This is a convenience class that wraps access to
 * {@link StandardAmazonWebServiceCallback} objects and the processing that occurs.
 */
public class AmazonWebserviceCaller implements IAmazonWebserviceCaller {

    //*************************************************************************
    //* Members *//

    private  RequestSigner signer = null;

    /**
     * A null verifier or factory leaves created calls on the connection defaults.
     */
    private HostnameVerifier hostnameVerifier = null;

    private SSLSocketFactory sslSocketFactory = null;

    //*************************************************************************
    //* AmazonWebserviceCaller *//

    /**
     * Instantiates a new AmazonWebserviceCaller.
     * <p>
     * Instantiates the {@link RequestSigner} that will be passed to all {@link AmazonWebserviceCall}
     * objects created by this object, using the token provider specified.
     * @param tokenAuthProvider A token provider, implementing {@link ITokenAuthProvider}.
     */
    public AmazonWebserviceCaller(ITokenAuthProvider tokenAuthProvider) {
        // A null provider leaves the signer null. Calls created then send authenticated requests
        // unsigned.
        if (tokenAuthProvider != null) {
            this.signer = new RequestSigner(tokenAuthProvider);
        }
    }

    //*************************************************************************
    /**
     * Instantiates a new AmazonWebserviceCaller.
     * @param requestSigner a request signer, to be used to sign requests sent by this object.
     */
    public AmazonWebserviceCaller(RequestSigner requestSigner) {
        // This one signer is shared by every call created here.
        this.signer = requestSigner;
    }

    //*************************************************************************
    /**
     * Applies the hostname verifier and SSL socket factory configured in this object to the call.
     */
    private void configureCall(AmazonWebserviceCall call) {
        // The values are copied into the call at creation. Later setters on this caller do not
        // reach calls that already exist.
        call.setHostnameVerifier(this.hostnameVerifier);
        call.setSSLSocketFactory(this.sslSocketFactory);
    }

    //*************************************************************************
    //* IAmazonWebserviceCaller *//

    /**
     * Creates a new object implementing {@link IAmazonWebserviceCall} for the
     * request specified, using the specified callback.
     * @param req A {@link WebRequest} describing the Web request that needs to be sent.
     * @param callback A callback object implementing {@link IAmazonWebServiceCallback} that receives the response.
     */
    @Override
    public AmazonWebserviceCall createCall(WebRequest req, IAmazonWebServiceCallback callback) {
        // The callback is used as given. No parser or listener is attached.
        AmazonWebserviceCall call = new AmazonWebserviceCall(req, callback, this.signer);
        configureCall(call);
        return call;
    }

    //*************************************************************************
    /**
     * Creates and returns a {@link AmazonWebserviceCall} to submit a request to Amazon Web services.
     * <p>
     * A {@link AmazonWebserviceCall} is an object that can execute the communications required to submit
     * the specified WebRequest object to Amazon Web services, and handles returning the response to its
     * Caller, using an object implementing {@link IAmazonWebserviceCallListener} (listener), after parsing
     * the response data with an implementation of {@link IWebResponseParser} (parser).
     * <p>
     * The returned object has already internalized its required parser and listener implementations,
     * and may be executed using a synchronous method (as described in {@link AmazonWebserviceCall}).
     * @param req The webrequest to execute.
     * @param parser A {@link IWebResponseParser} object to parse the Amazon Web service response before passing it to <code>listener</code>.
     * @param listener An {@link IAmazonWebserviceCallListener} object to handle parsed response data.
     * @return A {@link AmazonWebserviceCall} that may be executed to make the specified request.
     */
    @Override
    public AmazonWebserviceCall createCall(WebRequest req, IWebResponseParser parser, IAmazonWebserviceCallListener listener) {
        // The callback is told whether the request requires authentication.
        StandardAmazonWebServiceCallback callback = new StandardAmazonWebServiceCallback(parser, listener, req.getAuthenticationRequired());
        AmazonWebserviceCall call = new AmazonWebserviceCall(req, callback, this.signer);
        configureCall(call);
        return call;
    }

    //*************************************************************************
    /**
     * Creates and returns a {@link AmazonWebserviceCall} to submit a request to Amazon Web services.
     * <p>
     * A {@link AmazonWebserviceCall} is an object that can execute the communications required to submit
     * the specified WebRequest object to Amazon Web services, and handles returning the response to its
     * Caller, using an object implementing {@link IAmazonWebserviceCallListener} (listener), after parsing
     * the response data with an object that extends {@link WebResponseParser} (parser).
     * <p>
     * The parser is wrapped in a {@link WebResponseParserAdapter}.
     * @param req The webrequest to execute.
     * @param parser A {@link WebResponseParser} object to parse the Amazon Web service response before passing it to <code>listener</code>.
     * @param listener An {@link IAmazonWebserviceCallListener} object to handle parsed response data.
     * @return A {@link AmazonWebserviceCall} that may be executed to make the specified request.
     */
    @Override
    public AmazonWebserviceCall createCall(WebRequest req, WebResponseParser parser, IAmazonWebserviceCallListener listener)  {
        // The adapter lets WebResponseParser subclasses go through the IWebResponseParser path.
        return this.createCall(req, new WebResponseParserAdapter(parser), listener);
    }

    //*************************************************************************
    /**
     * Returns whether the request signer of this object uses legacy authentication.
     */
    public boolean getUsingLegacyAuthentication() {
        // This requires a non-null signer.
        return this.signer.getUseLegacyAuthentication();
    }

    //*************************************************************************
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        // This affects only calls created after it is set.
        this.hostnameVerifier = hostnameVerifier;
    }

    //*************************************************************************
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    //*************************************************************************
    /**
     * Sets this object to use legacy authentication.
     * @param usingLegacyAuthentication set to true to use legacy authentication; false otherwise.
     */
    public void setUsingLegacyAuthentication(boolean usingLegacyAuthentication) {
        // This requires a non-null signer. The signer is shared, so the change also reaches calls
        // already created.
        this.signer.setUseLegacyAuthentication(usingLegacyAuthentication);
    }

/*************************************************************************/
}
