/*
 * Collects query parameters as name/value pairs plus an optional raw suffix, then appends them to
 * a caller's StringBuilder as '?name=value&...&suffix'.
 */
package com.amazon.device.a;

import java.util.HashMap;
import java.util.Map;

// Builds a query string from name/value pairs plus an optional raw suffix.
final class bs
{
    /**
     * Keyed by name, so setting a name twice keeps only the last value; HashMap order decides the
     * order in which pairs are written.
     */
    private final HashMap<String, String> a = new HashMap();
    private String b;

    final void a(String newSuffix)
    {
        this.b = newSuffix;
    }

    final void a(String name, String value)
    {
        if (bo.d(name)) {
            throw new IllegalArgumentException("The name must not be null or empty string.");
        }

        // A null value deletes the pair instead of storing null, so the map holds only non-null
        // values.
        if (value == null)
        {
            this.a.remove(name);
        } else
        {
            this.a.put(name, value);
        }
    }

    final void a(String name, String value, boolean condition)
    {
        if (condition) {
            a(name, value);
        }
    }

    final void a(StringBuilder builder)
    {
        // With no pairs and a suffix that bo.c accepts, nothing is appended, not even '?'.
        if ((this.a.size() == 0) && (bo.c(this.b))) {
            return;
        }
        builder.append('?');
        boolean first = true;
        for (Map.Entry<String, String> entry : this.a.entrySet())
        {
            if (first) {
                first = false;
            } else {
                builder.append('&');
            }
            builder.append((String)entry.getKey());
            builder.append('=');
            builder.append((String)entry.getValue());
        }

        if ((this.b != null) && (!this.b.equals("")))
        {
            // The '&' is needed only when pairs come before the suffix: pair x=1 with suffix s
            // gives '?x=1&s', while the suffix alone gives '?s'.
            if (this.a.size() != 0) {
                builder.append('&');
            }
            builder.append(this.b);
        }
    }
}
