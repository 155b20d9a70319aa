/*
 * Whitespace-only strings are not empty here: " " has length 1 and gives false.
 */
package com.DraroRa.Identity.Common;

/**
 * Checks on request values.
 */
public final class RequestValidationHelper {
    private RequestValidationHelper() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
