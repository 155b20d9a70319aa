/*
 * Names a connection purpose with a non-blank string. The constructor rejects null or
 * whitespace-only input, and equality and hashing use that name, so two separately built purposes
 * with the same name are equal.
 */
package app.connection;

/**
 * Describes connection purpose.
 */
public final class Purpose {

    /**
     * A special value indicating a regular connection.
     */
    public static final Purpose REGULAR = new Purpose("Regular");


    private final String name;

    public Purpose(final String value) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("purpose must not be empty");
        }
        this.name = value;
    }

    public final String getName() {
        return this.name;
    }


    @Override
    public final boolean equals(final Object o) {
        // For example, new Purpose("Regular") equals REGULAR.
        return o == this || ((o != null) && (o instanceof Purpose) && this.name.equals(((Purpose) o).name));
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    public final String toString() {
        return this.name;
    }
}
