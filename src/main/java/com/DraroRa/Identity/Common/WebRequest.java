/*
 * Callers such as RequestSigner change a request in place. Headers live in two parallel lists that
 * setHeader keeps in step, with names compared without regard to case. The body is a copy of the
 * bytes given to setBody.
 */
package com.DraroRa.Identity.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * A web request: URL, verb, headers, body and whether it must be compressed and signed.
 */
public class WebRequest {
    private String url;
    /**
     * The only constructor always assigns verb, so this default is replaced.
     */
    private HttpVerb verb = HttpVerb.HttpVerbGet;
    private final List<String> headerNames = new ArrayList<String>();
    private final List<String> headerValues = new ArrayList<String>();
    /**
     * Starts empty, so getBodyLength is 0 until setBody is called.
     */
    private byte[] body = new byte[0];
    private boolean compressionRequired;
    private boolean authenticationRequired;

    public WebRequest(String url, HttpVerb verb) {
        this.url = url;
        this.verb = verb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The query string with its '?', or "" when the URL has none.
     */
    public String getQueryString() {
        // Example: a URL of a/b?x=1&y=2 gives ?x=1&y=2, and only the first '?' counts. A null url
        // throws NullPointerException.
        int start = url.indexOf('?');
        return start < 0 ? "" : url.substring(start);
    }

    public HttpVerb getVerb() {
        return verb;
    }

    public void setVerb(HttpVerb verb) {
        this.verb = verb;
    }

    public int getNumHeaders() {
        return headerNames.size();
    }

    public String getHeaderName(int index) {
        return headerNames.get(index);
    }

    public String getHeaderValue(int index) {
        return headerValues.get(index);
    }

    /**
     * Replaces the value of a header of that name (any case), or adds the header.
     */
    public void setHeader(String name, String value) {
        // Example: setHeader("Content-Type", a) then setHeader("content-type", b) leaves one
        // header, still named Content-Type, with value b.
        for (int i = 0; i < headerNames.size(); i++) {
            if (headerNames.get(i).equalsIgnoreCase(name)) {
                headerValues.set(i, value);
                return;
            }
        }
        headerNames.add(name);
        headerValues.add(value);
    }

    public String getHeader(String name) {
        // The first case-insensitive match wins. Null means the header is absent or was set to
        // null.
        for (int i = 0; i < headerNames.size(); i++) {
            if (headerNames.get(i).equalsIgnoreCase(name)) {
                return headerValues.get(i);
            }
        }
        return null;
    }

    public byte[] getBodyBytes() {
        // This is the internal array itself, so a caller that writes into it changes the body.
        return body;
    }

    public long getBodyLength() {
        return body.length;
    }

    /**
     * Keeps the first length bytes of data as the body.
     */
    public void setBody(byte[] data, long length) {
        // Copying means later changes to data do not touch the body. Example: 10 bytes of data
        // with length 4 keeps bytes 0 to 3, while a length above data.length makes arraycopy throw
        // IndexOutOfBoundsException.
        body = new byte[(int) length];
        System.arraycopy(data, 0, body, 0, (int) length);
    }

    public boolean getCompressionRequired() {
        return compressionRequired;
    }

    public void setCompressionRequired(boolean compressionRequired) {
        this.compressionRequired = compressionRequired;
    }

    public boolean getAuthenticationRequired() {
        return authenticationRequired;
    }

    public void setAuthenticationRequired(boolean authenticationRequired) {
        this.authenticationRequired = authenticationRequired;
    }
}
