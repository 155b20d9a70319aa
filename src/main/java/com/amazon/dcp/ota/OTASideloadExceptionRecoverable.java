package com.amazon.dcp.ota;

/**
 * Base class for recoverable sideload exceptions. Recoverable errors indicate
 * that the operations failed but can be rectified and re-attempted. Recovery
 * steps include removing unnecessary content to free up disk space, charging
 * or connecting the device to a charger to meet a minimum battery level, or
 * providing a file that was previously missing.
 */
public class OTASideloadExceptionRecoverable extends OTASideloadException {
    private static final long serialVersionUID = 1L;

    /**
     * The class is not abstract, but its protected constructors mean instances come only through
     * subclasses. The type is not checked against the recoverable group.
     */
    protected OTASideloadExceptionRecoverable(ErrorType type) {
        super(type);
    }

    protected OTASideloadExceptionRecoverable(ErrorType type, Throwable throwable) {
        super(type, throwable);
    }
}
