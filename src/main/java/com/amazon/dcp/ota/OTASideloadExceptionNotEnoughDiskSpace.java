package com.amazon.dcp.ota;

/**
 * Indicates that the sideload operation failed due to a lack of disk
 * space. This is a recoverable failure. Resolution steps include freeing up
 * space by removing unneeded content.
 */
public final class OTASideloadExceptionNotEnoughDiskSpace extends OTASideloadExceptionRecoverable {
    private static final long serialVersionUID = 1L;

    /**
     * Package-private constructors limit throwing to this package. The no-arg form chains through
     * with a null cause.
     */
    OTASideloadExceptionNotEnoughDiskSpace() {
        this(null);
    }

    OTASideloadExceptionNotEnoughDiskSpace(Throwable throwable) {
        super(ErrorType.NotEnoughDiskSpace, throwable);
    }
}
