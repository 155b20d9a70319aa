/*
 * Builds error text of the form "owner - code;" followed by the arguments read as key: value
 * pairs, and keeps a trailing Throwable argument as the cause.
 */
package com.amazon.common.errors;

public final class FormattedError {

    private final String message;
    private Throwable t;

    /**
     * When the last arg is a Throwable (the one format leaves out), it becomes the cause returned
     * by getCause.
     */
    public FormattedError(final String owner, final String code, final Object... args) {
        this.message = format(owner, code, args);
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            this.t = (Throwable)args[args.length - 1];
        }
    }

    public static String format(final String owner, final String code, final Object... args) {
        final int totalArgs = args.length;
        // Only a starting size: 6 matches the length of "<null>" for a missing owner or code, plus
        // 40 characters per argument.
        final int capacity = (owner == null ? 6 : owner.length()) + (code == null ? 6 : code.length()) + 40 * totalArgs;
        final StringBuilder result = new StringBuilder(capacity);
        result.append(owner == null ? "<null>" : owner).append(" - ").append(code == null ? "<null>" : code).append(";");

        // last can be a throwable, disregard for number of args
        final int maxDisplayArgs = totalArgs > 0 && args[totalArgs - 1] instanceof Throwable ? totalArgs - 1 : totalArgs;

        for (int i = 0; i < maxDisplayArgs; ++i) {
            if (i != 0) {
                result.append(",");
            }

            // This i++ plus the loop's ++i walks args two at a time, so format("Net", "E1",
            // "host", "x", "port") gives "Net - E1; host: x, port", with an odd last key shown
            // without a value.
            result.append(" ").append(args[i++]);

            if (i < maxDisplayArgs) {
                result.append(": ").append(args[i]);
            }

        }

        return result.toString();
    }

    public final Throwable getCause() {
        return this.t;
    }

    @Override
    public final String toString() {
        return this.message;
    }
}
