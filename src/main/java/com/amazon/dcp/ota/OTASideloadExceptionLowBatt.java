package com.amazon.dcp.ota;

/**
 * Indicates that the sideload operation failed due to low battery. This is a
 * recoverable failure. Resolution steps include attempting the operation again
 * after the device has been charged.
 */
public final class OTASideloadExceptionLowBatt extends OTASideloadExceptionRecoverable {
    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so only code in this package throws it. The no-arg form passes a null
     * cause.
     */
    OTASideloadExceptionLowBatt() {
        this(null);
    }
    
    OTASideloadExceptionLowBatt(Throwable throwable) {
        super(ErrorType.LowBatt, throwable);
    }
}
