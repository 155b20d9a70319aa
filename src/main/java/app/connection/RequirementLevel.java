package app.connection;

/**
 * Describes requirement level
 */
public enum RequirementLevel {
    /**
     * Specified requirement is required
     */
    REQUIRED,
    /**
     * Specified requirement is optional
     */
    ALLOWED,
    /**
     * Specified requirement is not allowed
     */
    NOT_ALLOWED
}
