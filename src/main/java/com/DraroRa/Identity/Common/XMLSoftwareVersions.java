/*
 * Writes a SoftwareVersions list into a DOM tree as one softwareVersions element. That element
 * holds one softwareVersion child per version, in index order, each with name and value
 * attributes.
 */
package com.DraroRa.Identity.Common;

import org.w3c.dom.Element;

public class XMLSoftwareVersions extends XMLEntity  {

    private final SoftwareVersions versions;

    public XMLSoftwareVersions(final SoftwareVersions versions) {
        this.versions = versions;
    }

    @Override
    final void appendTo(final Element root) {
        // If we have no versions, we do nothing.
        if (versions == null || versions.getNumVersions() == 0) {
            return;
        }

        // Children are gathered on this wrapper first and it is attached to root only at the end,
        // so root never gets an empty softwareVersions element.
        XMLElement softwareVersions = new XMLElement("softwareVersions");

        for (int i = 0; i < versions.getNumVersions(); i++) {
            XMLAttribute name = new XMLAttribute("name", versions.getVersionName(i));
            XMLAttribute value = new XMLAttribute("value", versions.getVersionValue(i));

            softwareVersions.addNewChild(new XMLElement("softwareVersion", name, value));
        }

        softwareVersions.appendTo(root);
    }
}
