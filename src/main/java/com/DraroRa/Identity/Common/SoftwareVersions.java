/*
 * Names and values sit in two parallel lists that addVersion always grows together, so one index
 * addresses a pair. Duplicate names are kept as separate entries.
 */
package com.DraroRa.Identity.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Named software versions, in the order they were added.
 */
public class SoftwareVersions {
    private final List<String> names = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public void addVersion(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public int getNumVersions() {
        return names.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getNumVersions() - 1.
     */
    public String getVersionName(int index) {
        return names.get(index);
    }

    public String getVersionValue(int index) {
        return values.get(index);
    }
}
