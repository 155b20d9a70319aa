/*
 * StandardAmazonWebServiceCallback drives it, calling beginParse on headers, parseBodyChunk for
 * each chunk and endParse before reading the result. WebResponseParserAdapter implements it by
 * delegation.
 */
package com.DraroRa.Identity.Common;

/**
 * Parses a web response as it arrives: the headers, then the body chunk by chunk, then the end.
 */
public interface IWebResponseParser {
    void beginParse(WebResponseHeaders headers);

    /**
     * Only the first length bytes of data are valid; the buffer is reused afterwards.
     */
    void parseBodyChunk(byte[] data, long length);

    void endParse();

    /**
     * The parsed response, available after endParse.
     */
    Object getParsedResponse();
}
