/*
 * An identifier whose only instance is EMPTY, holding null: the public constructor always throws,
 * and the private one stores null.
 */
package app.auth;

public final class DirectedId implements Identifier {

    public static final DirectedId EMPTY = new DirectedId((byte) 0);

    private final String value;

    public DirectedId() {
        throw new UnsupportedOperationException("Do no use empty constructor, use directedId instead");
    }

    /**
     * The byte argument only separates this signature from the public constructor; its value is
     * ignored.
     */
    private DirectedId(final byte dummy) {
        this.value = null;
    }

    @Override
    public final String getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(final Object aThat) {
        if (this == aThat) return true;
        if (null == aThat || getClass() != aThat.getClass()) return false;
        DirectedId that = (DirectedId) aThat;
        return this.value == that.value;
    }
}
