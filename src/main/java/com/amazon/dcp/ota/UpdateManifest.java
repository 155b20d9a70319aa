/*
 * Ordered, growable list of updates: addUpdates appends in argument order and keeps duplicates,
 * and getUpdates returns a read-only view that also shows later additions.
 */
package com.amazon.dcp.ota;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The updates handed to the OTA service together, in install order.
 */
public final class UpdateManifest {
    private final List<Update> mUpdates = new ArrayList<Update>();

    public void addUpdates(Update... updates) {
        mUpdates.addAll(Arrays.asList(updates));
    }

    public List<Update> getUpdates() {
        return Collections.unmodifiableList(mUpdates);
    }
}
