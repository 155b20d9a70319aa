package com.amazon.dcp.ota;

/**
 * Exception thrown when a sideload operation fails.
 */
public class OTASideloadException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The type of OTA sideload exception
     */
    public enum ErrorType {
        /**
         * No error, default state
         */
        None(0),

        // *** Recoverable errors ***
        LowBatt(1),
        NotEnoughDiskSpace(2),
        FileNotFound(3),

        // *** Unrecoverable errors ***
        /**
         * Downgrade cannot be allowed due to policy.
         */
        Downgrade(4),
        /**
         *  The package failed signature verification.
         */
        InvalidSignature(5),
        /**
         * The specified update package was invalid.
         */
        InvalidFile(6),

        /**
         * Exception not specified
         */
        Unknown(Integer.MAX_VALUE);

        private final int mValue;

        private ErrorType(int modeValue) {
            mValue = modeValue;
        }

        public final int value() {
            return mValue;
        }

        /**
         * Linear scan where the first match wins, so values must stay unique. Any unmatched int,
         * negatives included, maps to Unknown, as does Integer.MAX_VALUE itself.
         */
        public static ErrorType fromValue(int intValue) {
            for (ErrorType error : values()) {
                if (error.value() == intValue) {
                    return error;
                }
            }
            return Unknown;
        }
    }

    private final ErrorType mErrorType;

    /**
     * Constructors are protected, so only subclasses create instances. The type is stored
     * unchecked, which is why getErrorType may return null.
     */
    protected OTASideloadException(ErrorType type) {
        super();
        this.mErrorType = type;
    }

    protected OTASideloadException(ErrorType type, Throwable throwable) {
        super(throwable);
        this.mErrorType = type;
    }

    /**
     * Gets the type of sideload error that occurred. <tt>null</tt> or
     * {@link ErrorType#Unknown} should be treated as "something very badly
     * wrong".
     * 
     * @return The type of sideload error.
     */
    public ErrorType getErrorType() {
        return this.mErrorType;
    }
}
