/*
 * Immutable value holder: the constructor sets every field once and the getters return them
 * unchanged, with no validation of any argument.
 */
package com.amazon.dcp.ota;

/**
 * One update to process: a package version to fetch from a remote URI and install (the columns of
 * PendingUpdatesContract.Updates).
 */
public final class Update {
    private final String mPackageName;
    private final int mVersionCode;
    private final String mVersionName;
    /**
     * The update type is an opaque int here; nothing in this class gives meaning to its values or
     * checks them.
     */
    private final int mUpdateType;
    /**
     * Kept as a string and not parsed, so a malformed URI is found only by whoever uses it.
     */
    private final String mRemoteUri;
    private final boolean mForceInstall;

    public Update(String packageName, int versionCode, String versionName, int updateType, String remoteUri,
            boolean forceInstall) {
        mPackageName = packageName;
        mVersionCode = versionCode;
        mVersionName = versionName;
        mUpdateType = updateType;
        mRemoteUri = remoteUri;
        mForceInstall = forceInstall;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getUpdateType() {
        return mUpdateType;
    }

    public String getRemoteUri() {
        return mRemoteUri;
    }

    public boolean isForceInstall() {
        return mForceInstall;
    }
}
