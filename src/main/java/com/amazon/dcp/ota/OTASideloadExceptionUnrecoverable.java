package com.amazon.dcp.ota;

/**
 * Base class for unrecoverable sideload errors. Unrecoverable errors indicate
 * that the sideload operation should not be retried.
 */
public class OTASideloadExceptionUnrecoverable extends OTASideloadException {
    private static final long serialVersionUID = 1L;

    /**
     * Protected constructors restrict creation to subclasses. Any ErrorType is accepted unchecked.
     */
    protected OTASideloadExceptionUnrecoverable(ErrorType type) {
        super(type);
    }

    protected OTASideloadExceptionUnrecoverable(ErrorType type, Throwable throwable) {
        super(type, throwable);
    }
}
