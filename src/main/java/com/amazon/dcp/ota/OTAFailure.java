/*
 * Maps failure reasons to stored integers and back. fromValue scans the constants in order: 4
 * gives NotEnoughDiskSpace, while an unlisted value such as 9, and Integer.MAX_VALUE itself, give
 * Unknown.
 */
package com.amazon.dcp.ota;

/**
 * Why an update failed (the Updates.FailureReason column); None when it did not.
 */
public enum OTAFailure {
    None(0),
    DownloadFailed(1),
    InstallFailed(2),
    InvalidSignature(3),
    NotEnoughDiskSpace(4),
    Cancelled(5),
    Unknown(Integer.MAX_VALUE);

    private final int mValue;

    OTAFailure(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    public static OTAFailure fromValue(int value) {
        for (OTAFailure failure : values()) {
            if (failure.mValue == value) {
                return failure;
            }
        }
        return Unknown;
    }
}
