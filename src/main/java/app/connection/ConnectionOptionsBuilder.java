package app.connection;

/**
 * Utility class for building ConnectionOptions
 */
public final class ConnectionOptionsBuilder {

    /**
     * Specifies the compression option
     */
    private CompressionOption compressionOption;

    /**
     * Specifies a hint about what priority the operation has
     */
    private Priority priority;

    /**
     * Specifies whether the request is latency optimized
     */
    private boolean lowLatency;

    /**
     * Specifies whether only request-response operations are made
     */
    private boolean requestResponseOnly;

    /**
     * Specifies whether the connection may be in clear text
     */
    private boolean clearText;

    /**
     * Specifies whether WiFi is necessary to use this connection
     */
    private boolean wifiNecessary;

    /**
     * Specifies whether would like to use anonymous credentials
     */
    private boolean anonymousCredentialsAllowed;

    /**
     * Defines if this is a dedicated connection.
     */
    private boolean dedicated;

    /**
     * Defines the purpose of the connection.
     */
    private Purpose purpose;

    /**
     * Defines whether to try to reconnect a failing connection.
     */
    private boolean reconnectOnFailure;

    /**
     * KeepAliveType
     */
    private KeepAlive keepAlive;

    /**
     * Whether this builder has already been built
     */
    private boolean built;

    /**
     * These defaults give a regular, non-dedicated, normal-priority connection with compression
     * allowed and no keep-alive; each setter overrides one of them.
     */
    public ConnectionOptionsBuilder() {
        this.compressionOption = CompressionOption.ALLOWED;
        this.priority = Priority.PRIORITY_NORMAL;
        this.lowLatency = false;
        this.requestResponseOnly = false;
        this.clearText = false;
        this.wifiNecessary = false;
        this.anonymousCredentialsAllowed = false;
        this.dedicated = false;
        this.purpose = Purpose.REGULAR;
        this.reconnectOnFailure = false;
        this.keepAlive = KeepAlive.NONE;
    }

    /**
     * Every setter and build call this first, so a builder cannot change or produce options after
     * its one build.
     */
    private void checkNotBuilt() {
        if (this.built) {
            throw new IllegalStateException("Each builder can only be used once. Create a new builder");
        }
    }

    /**
     * Builds the ConnectionOptions
     *
     * @return ConnectionOptions
     */
    public final ConnectionOptions build() {
        checkNotBuilt();
        // Set before validation, so a build that throws below still uses up the builder; a new
        // builder is needed to retry.
        this.built = true;
        // A dedicated connection needs a purpose other than REGULAR. Purpose compares by name, so
        // new Purpose("Regular") is rejected too. A null purpose does not match REGULAR and passes
        // this check.
        if (this.dedicated && Purpose.REGULAR.equals(this.purpose)) {
            throw new IllegalArgumentException("purpose must be set for dedicated connection");
        }
        return new ConnectionOptions(
                compressionOption,
                priority,
                lowLatency,
                requestResponseOnly,
                clearText,
                wifiNecessary,
                anonymousCredentialsAllowed,
                dedicated,
                purpose,
                reconnectOnFailure,
                keepAlive);
    }


    /**
     * Specifies the compression option
     *
     * @param compressionOption to use
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setCompressionOption(final CompressionOption compressionOption) {
        checkNotBuilt();
        // The value is stored as given, including null.
        this.compressionOption = compressionOption;
        return this;
    }

    /**
     * Specifies the keep-alive type
     *
     * @param keepAlive type to use
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setKeepAlive(final KeepAlive keepAlive) {
        checkNotBuilt();
        // The value is stored as given, including null.
        this.keepAlive = keepAlive;
        return this;
    }


    /**
     * Specifies hint about priority
     *
     * @param priority of this operation
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setPriority(final Priority priority) {
        checkNotBuilt();
        // The value is stored as given, including null.
        this.priority = priority;
        return this;
    }

    /**
     * Specifies a purpose
     *
     * @param purpose of this operation
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setPurpose(final Purpose purpose) {
        checkNotBuilt();
        this.purpose = purpose;
        return this;
    }

    /**
     * Specifies whether the connection is latency optimized
     *
     * @param lowLatency if true, this connection is latency optimized.
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setLowLatency(final boolean lowLatency) {
        checkNotBuilt();
        this.lowLatency = lowLatency;
        return this;
    }

    /**
     * Specifies whether the connection only allows request/response operations
     *
     * @param value Only request/response
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setRequestResponseOnly(final boolean value) {
        checkNotBuilt();
        this.requestResponseOnly = value;
        return this;
    }

    /**
     * Specifies whether the connection allows clear text access
     *
     * @param value if true, clear text access is allowed.
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setClearText(final boolean value) {
        checkNotBuilt();
        this.clearText = value;
        return this;
    }

    /**
     * Specifies whether this connection requires using WiFi
     *
     * @param value when true, WiFi is necessary
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setWifiNecessary(final boolean value) {
        checkNotBuilt();
        this.wifiNecessary = value;
        return this;
    }

    /**
     * Specifies whether anonymous user(no signing) is allowed
     *
     * @param value when allowed, method doesn't need authentication
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setAnonymousCredentialsAllowed(final boolean value) {
        checkNotBuilt();
        this.anonymousCredentialsAllowed = value;
        return this;
    }

    /**
     * Specifies whether connection should be dedicated.
     *
     * @param value true for a dedicated connection
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setDedicated(final boolean value) {
        checkNotBuilt();
        this.dedicated = value;
        return this;
    }

    /**
     * Specifies whether a connection should reconnect on failure.
     *
     * @param value should be true if connection should try to reconnect
     *              on failure.
     * @return this builder for chaining
     */
    public final ConnectionOptionsBuilder setReconnectOnFailure(final boolean value) {
        checkNotBuilt();
        this.reconnectOnFailure = value;
        return this;
    }
}
