/*
 * Subclasses supply only the Impl hooks, and the final public methods enforce the order. State
 * goes from Before_Parse to Begin_Parse on headers, to Parsing on the first chunk, and to
 * Completed at the end; any other order throws IllegalStateException.
 */
package com.DraroRa.Identity.Common;

/**
 * Base of response parsers: keeps the parse state, so a parser's steps run in order (headers,
 * body, end) and its result is given only once parsing has completed.
 */
public abstract class WebResponseParser<T> {
    private ParseState state = ParseState.Before_Parse;
    private T response;

    public final void beginParse(WebResponseHeaders headers) {
        checkState(ParseState.Before_Parse);
        state = ParseState.Begin_Parse;
        beginParseImpl(headers);
    }

    public final void parseBodyChunk(byte[] data, long length) {
        // Only the first chunk checks and moves Begin_Parse to Parsing; later chunks skip the
        // check.
        if (state != ParseState.Parsing) {
            checkState(ParseState.Begin_Parse);
            state = ParseState.Parsing;
        }
        parseBodyChunkImpl(data, length);
    }

    public final void endParse() {
        // Ending straight from Begin_Parse allows a response with no body. A second endParse
        // throws because Completed is neither allowed state.
        if (state != ParseState.Parsing) {
            checkState(ParseState.Begin_Parse);
        }
        // State becomes Completed only after endParseImpl returns, so if it throws,
        // getParsedResponse keeps returning null.
        response = endParseImpl();
        state = ParseState.Completed;
    }

    /**
     * The parsed response, or null until parsing has completed.
     */
    public final T getParsedResponse() {
        return state == ParseState.Completed ? response : null;
    }

    private void checkState(ParseState expected) {
        if (state != expected) {
            throw new IllegalStateException("Parser is in state " + state + ", expected " + expected);
        }
    }

    protected void beginParseImpl(WebResponseHeaders headers) {
    }

    protected abstract void parseBodyChunkImpl(byte[] data, long length);

    protected abstract T endParseImpl();
}
