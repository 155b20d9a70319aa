/*
 * The fields are package-private so XMLElement.appendTo reads them directly; there are no getters.
 */
package com.DraroRa.Identity.Common;

/**
 * A name and value set on an {@link XMLElement}.
 */
public final class XMLAttribute {
    final String name;
    final String value;

    public XMLAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
