/*
 * Precondition helpers that all reduce to checkTrue, which builds the requested exception type
 * reflectively from its public String constructor and throws it. If that type has no such
 * constructor, or building it fails, an IllegalStateException is thrown instead, carrying the same
 * message and the reflective error.
 */
package com.amazon.dcp.framework;

import android.text.TextUtils;

/**
 * Argument and state checks: each throws an exception of the given class, made with the message,
 * when its condition does not hold.
 */
public final class Checks {
    private Checks() {
    }

    public static <E extends Throwable> void checkNotNull(Object value, Class<E> type, String message) throws E {
        checkTrue(value != null, type, message);
    }

    public static <E extends Throwable> void checkEquals(Object expected, Object actual, Class<E> type, String message)
            throws E {
        // Null-safe comparison: a null expected matches only a null actual; otherwise
        // expected.equals decides, so checkEquals(null, "", ...) throws.
        checkTrue(expected == null ? actual == null : expected.equals(actual), type, message);
    }

    public static <E extends Throwable> void checkNotEquals(Object unexpected, Object actual, Class<E> type,
            String message) throws E {
        checkFalse(unexpected == null ? actual == null : unexpected.equals(actual), type, message);
    }

    public static <E extends Throwable> void checkNotEmpty(String value, Class<E> type, String message) throws E {
        // TextUtils.isEmpty treats null and the empty string alike, so both throw.
        checkFalse(TextUtils.isEmpty(value), type, message);
    }

    public static <E extends Throwable> void checkFalse(boolean condition, Class<E> type, String message) throws E {
        checkTrue(!condition, type, message);
    }

    public static <E extends Throwable> void checkTrue(boolean condition, Class<E> type, String message) throws E {
        if (!condition) {
            try {
                throw type.getConstructor(String.class).newInstance(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(message, e);
            }
        }
    }
}
