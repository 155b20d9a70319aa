/*
 * Builds a small element tree in memory and writes it into a DOM tree only when appendTo is called
 * on the root.
 */
package com.DraroRa.Identity.Common;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * An element with attributes and child entities, appended to a DOM tree by appendTo.
 */
public class XMLElement extends XMLEntity {
    private final String name;
    private final XMLAttribute[] attributes;
    private final List<XMLEntity> children = new ArrayList<XMLEntity>();

    public XMLElement(String name, XMLAttribute... attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public void addNewChild(XMLEntity child) {
        children.add(child);
    }

    @Override
    void appendTo(Element root) {
        // Created through the parent's owner document, since a DOM node can only join the document
        // that made it.
        Element element = root.getOwnerDocument().createElement(name);
        // Attributes are set in the given order, and a repeated name keeps its last value.
        for (XMLAttribute attribute : attributes) {
            element.setAttribute(attribute.name, attribute.value);
        }
        // Children recurse depth-first in insertion order, each into this new element, before it
        // is attached to root.
        for (XMLEntity child : children) {
            child.appendTo(element);
        }
        root.appendChild(element);
    }
}
