/*
 * The overloads take a raw callback, an IWebResponseParser, or a WebResponseParser, each with a
 * listener. WebResponseParserAdapter can turn a WebResponseParser into an IWebResponseParser, and
 * StandardAmazonWebServiceCallback can turn a parser and listener into a callback, so all three
 * forms can reduce to the first.
 */
package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.IWebResponseParser;
import com.DraroRa.Identity.Common.WebRequest;
import com.DraroRa.Identity.Common.WebResponseParser;

/**
 * Makes calls for web requests.
 */
public interface IAmazonWebserviceCaller {
    IAmazonWebserviceCall createCall(WebRequest req, IAmazonWebServiceCallback callback);

    IAmazonWebserviceCall createCall(WebRequest req, IWebResponseParser parser, IAmazonWebserviceCallListener listener);

    IAmazonWebserviceCall createCall(WebRequest req, WebResponseParser parser, IAmazonWebserviceCallListener listener);
}
