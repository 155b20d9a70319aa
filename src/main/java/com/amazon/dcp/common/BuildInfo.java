package com.amazon.dcp.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Build information about this Jar file.
 * 
 */
public final class BuildInfo {
    /**
     * Log tag is the fully qualified class name.
     */
    private static final String TAG = BuildInfo.class.getName();

    /** dcp package name. */
    public static final String DCP_PACKAGE_NAME = "com.amazon.dcp";
    /** The current build version of this jar. */
    private static final int JAR_BUILD_VERSION = Integer.parseInt("1315010", 10);
    
    /** Version of the dcp on the phone does not exist. */
    public static final int DCP_NOT_FOUND = -1;

    private BuildInfo() {
    }

    /**
     * Checks if the current package is using a stale version of DCP.
     * 
     * @param context {@link Context}
     */
    public static void checkForStaleVersion(Context context) {
        int currentVersion = getDcpVersion(context);
        // Warns only when DCP is installed, signed alike and newer than this jar; an older or
        // equal DCP is silent.
        if (currentVersion != DCP_NOT_FOUND && getVersion() < currentVersion) {
            Log.w(TAG, String.format("The current package (%s) was built with a stale version of DCP (%d) " 
                    + "the current version is %d", context.getPackageName(), getVersion(), currentVersion));
        }
    }

    /**
     * Gets the DCP version based on version code.
     * 
     * @param context {@link Context}
     * @return The version code of DCP, or {@link BuildInfo#DCP_NOT_FOUND} if DCP is not installed
     * or its signature does not match the current package.
     */
    public static int getDcpVersion(Context context) {
        int version = DCP_NOT_FOUND;
        // A missing DCP package does not return SIGNATURE_MATCH, so it also ends at DCP_NOT_FOUND.
        if (context.getPackageManager().checkSignatures(DCP_PACKAGE_NAME, context.getPackageName()) == PackageManager.SIGNATURE_MATCH) {
            try {
                version = context.getPackageManager().getPackageInfo(DCP_PACKAGE_NAME, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // DCP is not installed; keep DCP_NOT_FOUND.
            }
        }
        // Either the installed versionCode or -1; never throws for a missing package.
        return version;
    }

    /**
     * Gets the DCP jar file build version.
     * 
     * @return The version of the jar.
     */
    public static int getVersion() {
        return JAR_BUILD_VERSION;
    }

}
