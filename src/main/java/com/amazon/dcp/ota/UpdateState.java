/*
 * Mirrors the Updates.STATE_* integers: fromValue maps a stored value back, with anything
 * unmatched giving Unknown, and fromCollection folds many update states into one by declaration
 * order.
 */
package com.amazon.dcp.ota;

import com.amazon.dcp.provider.PendingUpdatesContract.Updates;

import java.util.Collection;

/**
 * The state of an update (the Updates.STATE_* values), and of a manifest from its updates' states.
 */
public enum UpdateState {
    Unknown(-1),
    Pending(Updates.STATE_PENDING),
    Downloading(Updates.STATE_DOWNLOADING),
    DownloadPaused(Updates.STATE_DOWNLOADPAUSED),
    Downloaded(Updates.STATE_DOWNLOADED),
    Installing(Updates.STATE_INSTALLING),
    Installed(Updates.STATE_INSTALLED),
    Complete(Updates.STATE_COMPLETE),
    Failed(Updates.STATE_FAILED),
    Deduped(Updates.STATE_DEDUPED);

    private final int mValue;

    UpdateState(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    public static UpdateState fromValue(int value) {
        for (UpdateState state : values()) {
            if (state.mValue == value) {
                return state;
            }
        }
        return Unknown;
    }

    /**
     * A manifest's state: Unknown without updates, Failed if any update failed, Complete or Deduped
     * when all are, otherwise the least advanced state (in the order declared here).
     */
    public static UpdateState fromCollection(Collection<UpdateState> states) {
        if (states.isEmpty()) {
            return Unknown;
        }
        // Failed is checked before the scan because it is declared after every other state except
        // Deduped and would otherwise lose to them.
        if (states.contains(Failed)) {
            return Failed;
        }
        // Scanning values() rather than the input makes declaration order the priority, with
        // Unknown first. So {Downloaded, Pending} gives Pending, {Installed, Complete} gives
        // Installed, {Complete, Deduped} gives Complete, and any Unknown gives Unknown.
        for (UpdateState state : values()) {
            if (states.contains(state)) {
                return state;
            }
        }
        return Unknown;
    }
}
