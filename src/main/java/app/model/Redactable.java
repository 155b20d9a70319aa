package app.model;

/**
 * Represents an object that has a redacted form
 */
public abstract class Redactable {

    protected Redactable() {
    }

    /**
     * Redacts sensitive information in the given object
     *
     * @param target to be redacted
     * @return redacted string, or null when target is null
     */
    public static String redact(final Redactable target) {
        return (target != null) ? target.getRedacted() : null;
    }

    /**
     * Gets the redacted string form (no personally identifiable information)
     *
     * @return redacted string
     */
    public abstract String getRedacted();

    @Override
    public abstract String toString();

    /**
     * Compares the unredacted toString forms, so any object whose toString matches compares equal,
     * whatever its class.
     */
    @Override
    public boolean equals(Object anotherObject) {
        Boolean equal = false;

        if (anotherObject != null) {
            String thisRedacted = this.toString();
            String thatRedacted = anotherObject.toString();

            // True when both strings are null or both are non-null.
            boolean equalNullness = !((thisRedacted == null) ^ (thatRedacted == null));
            equal =
                    equalNullness
                            && (thisRedacted == null || thisRedacted.equals(thatRedacted));
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the same toString form that equals compares, so equal objects hash alike.
        return java.util.Objects.hashCode(this.toString());
    }
}
