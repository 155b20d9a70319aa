/*
 * A one-value enum, so every KeepAlive reference is NONE or null.
 */
package app.connection;

/**
 * The keep-alive type of a connection; the builder's default, NONE, is the one type named.
 */
public enum KeepAlive {
    NONE
}
