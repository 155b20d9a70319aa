/*
 * Constants through which components of the update flow reach a content provider holding download
 * manifests, update manifests and individual updates: its authority, access permission, content
 * URIs, MIME types, column names and the integer codes stored in some columns. Each nested class
 * pairs one table path under AUTHORITY_URI with that table's column names, and Updates also
 * carries the values written to its State, UpdateType and DownloadNetworkType columns. Nothing
 * here opens the provider; callers pass these values to a ContentResolver query or write.
 */
package com.amazon.dcp.provider;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * This class indicates the schema of the Update database used
 * internally by the different service and packages that build the
 * Update flow.
 */
public final class PendingUpdatesContract {

    /** The authority of the PendingUpdatesContract provider. */
    public static final String AUTHORITY = "com.amazon.dcp.ota.pendingupdates.internal";
    /**
     * Every table URI below is built by appending one path segment to this base, so changing
     * AUTHORITY moves all three tables at once.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /** A permission to query or write pending updates*/
    public static final String PERMISSION_QUERY_PENDING_UPDATES = "com.amazon.dcp.ota.permission.QUERY_PENDING_UPDATES";

    private static final String ID_NAME = "_id";
    private static final String MIME_DELIMITER = "/";

    // Do not allow instantiation.
    private PendingUpdatesContract() { }

    /**
     * Like its siblings, this is a holder of static constants only; the private constructor
     * prevents instances.
     */
    public static final class DownloadManifests {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(PendingUpdatesContract.AUTHORITY_URI,
                "downloadmanifests");
        public static final String CONTENT_MIME_SUBTYPE= "vnd.amazon.dcp.ota.downloadmanifest";
        public static final String ID = "_id";
        public static final String MANIFEST_IDENTIFIER = "ManifestIdentifier";
        public static final String MANIFEST_CONTENT = "ManifestContent";

        private DownloadManifests() {};
    }

    public static final class UpdateManifests {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(PendingUpdatesContract.AUTHORITY_URI,
                "updatemanifests");
        public static final String CONTENT_MIME_SUBTYPE = "vnd.amazon.dcp.ota.updatemanifest";
        /**
         * Joining ContentResolver's directory base type with the subtype gives the MIME type for a
         * multi-row result, while CONTENT_ITEM_TYPE below uses the item base type for a single
         * row.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/" + CONTENT_MIME_SUBTYPE;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/" + CONTENT_MIME_SUBTYPE;

        public static final String ID = "_id";
        public static final String MANIFEST_IDENTIFIER = "ManifestIdentifier";
        public static final String PRIORITY = "Priority";

        private UpdateManifests() {};
    }

    public static final class Updates {
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(PendingUpdatesContract.AUTHORITY_URI, "updates");
        public static final String CONTENT_MIME_SUBTYPE = "vnd.amazon.dcp.ota.update";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/" + CONTENT_MIME_SUBTYPE;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/" + CONTENT_MIME_SUBTYPE;

        public static final String ID = "_id";
        public static final String MANIFEST_ID = "ManifestID";
        public static final String INSTALL_ORDER = "InstallOrder";
        public static final String PACKAGE_NAME = "PackageName";
        public static final String PACKAGE_VERSION_CODE = "PackageVersionCode";
        public static final String PACKAGE_VERSION_NAME = "PackageVersionName";
        public static final String FORCE_INSTALL = "ForceInstall";
        public static final String UPDATE_TYPE = "UpdateType";
        public static final String INSTALL_SCHEDULER_START_TIME = "InstallSchedulerStartTime";
        public static final String DOWNLOAD_PROGRESS = "DownloadProgress";
        public static final String BYTES_DOWNLOADED = "BytesDownloaded";
        public static final String STATE = "State";
        public static final String REMOTE_URI = "RemoteURI";
        public static final String LOCAL_PATH = "LocalPath";
        public static final String LOCAL_URI = "LocalURI";
        public static final String FILE_SIZE = "FileSize";
        public static final String FAILURE_REASON = "FailureReason";
        public static final String DOWNLOAD_NETWORK_TYPE = "DownloadNetworkType";

        /**
         * These codes are stored as plain ints in the State column, so reader and writer must
         * agree on each number; a new state needs a number not used in this list.
         */
        public static final int STATE_PENDING = 0;
        public static final int STATE_DOWNLOADING = 1;
        public static final int STATE_DOWNLOADED = 2;
        public static final int STATE_INSTALLING = 3;
        public static final int STATE_INSTALLED = 4;
        public static final int STATE_COMPLETE= 5;
        public static final int STATE_FAILED = 6;
        public static final int STATE_DEDUPED = 7;
        public static final int STATE_DOWNLOADPAUSED = 8;

        /**
         * Values for the UpdateType column, telling an operating-system update apart from an app
         * update.
         */
        public static final int TYPE_OS = 0;
        public static final int TYPE_APP = 1;

        /**
         * Values for the DownloadNetworkType column start at 1, so a stored 0 matches none of
         * these types.
         */
        public static final int NETWORK_TYPE_LAN = 1;
        public static final int NETWORK_TYPE_WAN = 2;
        public static final int NETWORK_TYPE_ROAMING = 3;

        private Updates() {};
    }
}
