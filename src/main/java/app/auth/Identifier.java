/*
 * A single-method interface, so a lambda can implement it.
 */
package app.auth;

/**
 * Identifies a principal; the value may be null (DirectedId.EMPTY).
 */
public interface Identifier {
    String getValue();
}
