package com.DraroRa.Identity.Common;

import org.w3c.dom.Element;

/**
 * Subclasses must live in this package, since appendTo is package-private and cannot be overridden
 * from outside it.
 */
public abstract class XMLEntity {

    /**
     * Appends this entity as a new element to root.
     *
     * @param root The root element to add this new element to
     */
    abstract void appendTo(Element root);
}
