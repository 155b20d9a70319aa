package com.amazon.dcp.provider;

import android.net.Uri;

    public final class PendingUpdatesContract$DownloadManifests {
        /**
         * Resolves to the authority URI followed by "/downloadmanifests".
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(PendingUpdatesContract.AUTHORITY_URI,
                "downloadmanifests");
        public static final String CONTENT_MIME_SUBTYPE= "vnd.amazon.dcp.ota.downloadmanifest";
        public static final String ID = "_id";
        /**
         * Column names must be used exactly as written, since they are case-sensitive strings.
         */
        public static final String MANIFEST_IDENTIFIER = "ManifestIdentifier";
        public static final String MANIFEST_CONTENT = "ManifestContent";

        private PendingUpdatesContract$DownloadManifests() {};
    }
