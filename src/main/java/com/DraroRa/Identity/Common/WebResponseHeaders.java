/*
 * Collects a response's status code and raw header lines in two parallel lists. Duplicate names
 * are kept, and lookups return the first.
 */
package com.DraroRa.Identity.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The status code and headers of a web response, headers in the order received.
 */
public class WebResponseHeaders {
    /**
     * 0 until setStatusCode is called.
     */
    private int statusCode;
    private final List<String> names = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The name may be null (a line without a key).
     */
    public void addHeader(String name, String value) {
        names.add(name);
        values.add(value);
    }

    /**
     * The first value of the header of that name (any case), or null.
     */
    public String getValue(String name) {
        for (int i = 0; i < names.size(); i++) {
            // Calling equalsIgnoreCase on the argument lets stored null names be skipped without
            // error. A null argument, though, throws NullPointerException.
            if (name.equalsIgnoreCase(names.get(i))) {
                return values.get(i);
            }
        }
        return null;
    }
}
