// Stand-in for the Facebook SDK's SessionState (see Session: a local stand-in, not a real login).
package com.facebook;

public enum SessionState {
    /**
     * The SDK has more states than these, OPENING among them.
     */
    CREATED(false, false),
    OPENED(true, false),
    CLOSED_LOGIN_FAILED(false, true),
    CLOSED(false, true);

    private final boolean opened;
    private final boolean closed;

    SessionState(boolean opened, boolean closed) {
        this.opened = opened;
        this.closed = closed;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isClosed() {
        return closed;
    }
}
