/*
 * Lets a WebResponseParser be used where an IWebResponseParser is needed, such as in
 * StandardAmazonWebServiceCallback. Each call goes straight through, so the wrapped parser's state
 * checks still apply and an out-of-order call throws IllegalStateException.
 */
package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.IWebResponseParser;
import com.DraroRa.Identity.Common.WebResponseHeaders;
import com.DraroRa.Identity.Common.WebResponseParser;

/**
 * Hands the {@link IWebResponseParser} calls on to a {@link WebResponseParser}.
 */
class WebResponseParserAdapter implements IWebResponseParser {
    private final WebResponseParser<?> parser;

    WebResponseParserAdapter(WebResponseParser<?> parser) {
        this.parser = parser;
    }

    @Override
    public void beginParse(WebResponseHeaders headers) {
        parser.beginParse(headers);
    }

    @Override
    public void parseBodyChunk(byte[] data, long length) {
        parser.parseBodyChunk(data, length);
    }

    @Override
    public void endParse() {
        parser.endParse();
    }

    @Override
    public Object getParsedResponse() {
        // Null until the wrapped parser reaches its completed state.
        return parser.getParsedResponse();
    }
}
