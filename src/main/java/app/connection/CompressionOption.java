/*
 * A plain three-valued setting; the enum carries no data or behaviour.
 */
package app.connection;

/**
 * Whether a connection compresses its data; the builder's default is ALLOWED.
 */
public enum CompressionOption {
    REQUIRED, ALLOWED, NOT_ALLOWED
}
