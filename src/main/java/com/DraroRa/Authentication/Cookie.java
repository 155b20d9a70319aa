package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.RequestValidationHelper;

/**
 * Contains a Web cookie's value and URL.
 * <p>
 * Cookie contains validation logic (isValid); namely, that the value and
 * url are neither null nor empty.
 */
public class Cookie {

    //*************************************************************************
    /** The URL associated with this cookie (e.g., www.amazon.com). */
    private String url;

    //*************************************************************************
    /** The value of the cookie. */
    private String value;

    //*************************************************************************
    /**
     * Tests if a value is valid for use as a cookie URL, using {@link RequestValidationHelper#isNullOrEmpty}.
     */
    public static boolean isValidUrl(String value) {
        // Null or empty is invalid.
        return !RequestValidationHelper.isNullOrEmpty(value);
    }

    //*************************************************************************
    /**
     * Tests if a value is valid for use as a cookie value, using
     * {@link RequestValidationHelper#isNullOrEmpty}.
     */
    public static boolean isValidValue(String value) {
        // Null or empty is invalid.
        return !RequestValidationHelper.isNullOrEmpty(value);
    }

    //*************************************************************************
    public String getUrl() {
        return this.url;
    }

    //*************************************************************************
    public String getValue() {
        return this.value;
    }

    //*************************************************************************
    public boolean isValid() {
        // Both fields start as null, so a new cookie is invalid until both setters succeed.
        if (!isValidUrl(this.url)) {
            return false;
        }
        if (!isValidValue(this.value)) {
            return false;
        }
        return true;
    }

    //*************************************************************************
    /**
     * Sets the url for the cookie; requires that the url pass validation.
     */
    public boolean setUrl(String url) {
        // A rejected URL leaves the current one unchanged.
        if (!isValidUrl(url)) {
            return false;
        }

        this.url = url;
        return true;
    }

    //*************************************************************************
    /**
     * Sets the value for the cookie; requires that the value pass validation.
     */
    public boolean setValue(String value) {
        // A rejected value leaves the current one unchanged.
        if (!isValidValue(value)) {
            return false;
        }

        this.value = value;
        return true;
    }

}
