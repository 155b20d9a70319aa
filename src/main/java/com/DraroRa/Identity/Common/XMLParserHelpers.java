/*
 * Static helpers only; the private constructor prevents instances.
 */
package com.DraroRa.Identity.Common;

import org.w3c.dom.Element;

/**
 * Helpers for reading parsed XML.
 */
public final class XMLParserHelpers {
    private XMLParserHelpers() {
    }

    /**
     * The element's text, trimmed; null for a null element.
     */
    public static String getTextContent(Element element) {
        // Example: an element holding "  abc \n" gives "abc". Text of nested child elements is
        // included, because getTextContent joins all descendant text.
        return element == null ? null : element.getTextContent().trim();
    }
}
