package app.model;

/**
 * A part of a ConnectionSpec; the spec names only the type.
 */
public interface SpecPriority {
}
