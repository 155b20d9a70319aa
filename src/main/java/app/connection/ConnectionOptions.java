package app.connection;

/**
 * Represents options that may be specified when establishing a connection
 */
public final class ConnectionOptions {

    /**
     * Builder defaults, except that only request-response operations are made and clear text is
     * allowed.
     */
    public static final ConnectionOptions DEFAULT =
            new ConnectionOptionsBuilder()
                    .setRequestResponseOnly(true)
                    .setClearText(true)
                    .build();

    /**
     * Builder defaults, except that the connection is latency optimized.
     */
    public static final ConnectionOptions LOW_LATENCY =
            new ConnectionOptionsBuilder()
                    .setLowLatency(true)
                    .build();

    /**
     * Built from the same settings as LOW_LATENCY, so the two compare equal under equals and share
     * a hash code, though they are separate instances.
     */
    public static final ConnectionOptions LOW_LATENCY_ALT =
            new ConnectionOptionsBuilder()
                    .setLowLatency(true)
                    .build();

    /**
     * Specifies the compression option
     */
    private final CompressionOption compressionOption;

    /**
     * Specifies a hint about what priority the operation has
     */
    private final Priority priority;

    /**
     * Specifies whether the request is latency optimized
     */
    private final boolean lowLatency;

    /**
     * Specifies whether only request-response operations are made
     */
    private final boolean requestResponseOnly;

    /**
     * Specifies whether the connection may be in clear text
     */
    private final boolean clearText;

    /**
     * Specifies whether WiFi is necessary to use this connection
     */
    private final boolean wifiNecessary;

    /**
     * Specifies whether would like to use anonymous credentials
     */
    private final boolean anonymousCredentialsAllowed;

    /**
     * Defines if this is a dedicated connection.
     */
    private final boolean dedicated;

    /**
     * Defines the purpose of the connection.
     */
    private final Purpose purpose;

    /**
     * Defines whether to try to reconnect a failing connection.
     */
    private final boolean reconnectOnFailure;


    /**
     * KeepAliveType
     */
    private final KeepAlive keepAlive;

    /**
     * Package-private, so instances come from ConnectionOptionsBuilder or the constants above. The
     * builder enforces the dedicated/purpose rule, and this constructor stores every argument
     * without further checks.
     */
    ConnectionOptions(
            final CompressionOption compressionOption,
            final Priority priority,
            final boolean lowLatency,
            final boolean requestResponseOnly,
            final boolean clearText,
            final boolean wifiNecessary,
            final boolean anonymousCredentialsAllowed,
            final boolean dedicated,
            final Purpose purpose,
            final boolean reconnectOnFailure,
            final KeepAlive keepAlive) {
        this.compressionOption = compressionOption;
        this.priority = priority;
        this.lowLatency = lowLatency;
        this.requestResponseOnly = requestResponseOnly;
        this.clearText = clearText;
        this.wifiNecessary = wifiNecessary;
        this.anonymousCredentialsAllowed = anonymousCredentialsAllowed;
        this.dedicated = dedicated;
        this.purpose = purpose;
        this.reconnectOnFailure = reconnectOnFailure;
        this.keepAlive = keepAlive;
    }

    public final CompressionOption getCompressionOption() {
        return this.compressionOption;
    }

    public final Priority getPriority() {
        return this.priority;
    }

    public final boolean isLowLatency() {
        return this.lowLatency;
    }

    /**
     * Whether it makes a request-response operations only.
     *
     * @return Boolean
     */
    public final boolean isRequestResponseOnly() {
        return this.requestResponseOnly;
    }

    /**
     * Whether the connection is allowed be in clear text.
     *
     * @return Boolean
     */
    public final boolean isClearText() {
        return this.clearText;
    }

    public final boolean isWifiNecessary() {
        return this.wifiNecessary;
    }

    /**
     * Whether would like to use anonymous credentials
     *
     * @return Boolean
     */
    public final boolean isAnonymousCredentialsAllowed() {
        return this.anonymousCredentialsAllowed;
    }

    /**
     * Returns whether this is a dedicated connection.
     *
     * @return Boolean
     */
    public final boolean isDedicated() {
        return this.dedicated;
    }

    /**
     * Returns the purpose for this connection.
     *
     * @return Purpose.
     */
    public final Purpose getPurpose() {
        return this.purpose;
    }

    /**
     * Returns whether we should try to reconnect if a connection should
     * fail.
     *
     * @return Boolean.
     */
    public final boolean isReconnectOnFailure() {
        return this.reconnectOnFailure;
    }

    /**
     * KeepAliveType
     *
     * @return KeepAlive.
     */
    public final KeepAlive getKeepAlive() {
        return this.keepAlive;
    }

    @Override
    public final boolean equals(Object aThat) {
        if (this == aThat) return true;
        if (null == aThat || getClass() != aThat.getClass()) return false;
        ConnectionOptions that = (ConnectionOptions) aThat;
        // Every field except purpose is compared with ==. Purpose also matches a separate instance
        // with the same name through Purpose.equals. Any field added here must also be added to
        // hashCode.
        return this.compressionOption == that.compressionOption
                && this.priority == that.priority
                && this.lowLatency == that.lowLatency
                && this.requestResponseOnly == that.requestResponseOnly
                && this.clearText == that.clearText
                && this.wifiNecessary == that.wifiNecessary
                && this.anonymousCredentialsAllowed == that.anonymousCredentialsAllowed
                && this.dedicated == that.dedicated
                && (this.purpose == that.purpose
                || (this.purpose != null && this.purpose.equals(that.purpose)))
                && this.reconnectOnFailure == that.reconnectOnFailure
                && this.keepAlive == that.keepAlive;
    }

    @Override
    public final int hashCode() {
        // Folds in the same eleven fields as equals, keeping equal options' hashes equal. The
        // first step is 7 * 31 plus the compression option's hash. A null field (the builder
        // accepts null) hashes as 0, as equals accepts null.
        int hash = 7;
        hash = 31 * hash + java.util.Objects.hashCode(this.compressionOption);
        hash = 31 * hash + java.util.Objects.hashCode(this.priority);
        hash = 31 * hash + (this.lowLatency ? 1 : 0);
        hash = 31 * hash + (this.requestResponseOnly ? 1 : 0);
        hash = 31 * hash + (this.clearText ? 1 : 0);
        hash = 31 * hash + (this.wifiNecessary ? 1 : 0);
        hash = 31 * hash + (this.anonymousCredentialsAllowed ? 1 : 0);
        hash = 31 * hash + (this.dedicated ? 1 : 0);
        hash = 31 * hash + java.util.Objects.hashCode(this.purpose);
        hash = 31 * hash + (this.reconnectOnFailure ? 1 : 0);
        hash = 31 * hash + java.util.Objects.hashCode(this.keepAlive);
        return hash;
    }

    @Override
    public final String toString() {
        // Lists every field for logging; the order follows the field declarations.
        final StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        sb.append("CompressionOption: ").append(this.compressionOption);
        sb.append(", Priority: ").append(this.priority);
        sb.append(", LowLatency: ").append(this.lowLatency);
        sb.append(", RequestResponseOnly: ").append(this.requestResponseOnly);
        sb.append(", IsClearText: ").append(this.clearText);
        sb.append(", IsWiFiNecessary: ").append(this.wifiNecessary);
        sb.append(", IsAnonymousCredentialsAllowed: ").append(this.anonymousCredentialsAllowed);
        sb.append(", mIsDedicated: ").append(this.dedicated);
        sb.append(", mPurpose: ").append(this.purpose);
        sb.append(", mReconnectOnFailure: ").append(this.reconnectOnFailure);
        sb.append(", mKeepAlive: ").append(this.keepAlive);
        sb.append(" }");
        return sb.toString();
    }
}
