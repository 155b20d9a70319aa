package app.model;

/**
 * Supplies the ConnectionSpec through getSpec, its only method.
 */
public interface ConfigProvider {
    /**
     * Gets the connection specification
     *
     * @return connection specification
     */
    ConnectionSpec getSpec();
}
