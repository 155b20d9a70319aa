package com.amazon.dcp.provider;

import android.content.ContentResolver;
import android.net.Uri;

    public final class PendingUpdatesContract$UpdateManifests {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(PendingUpdatesContract.AUTHORITY_URI,
                "updatemanifests");
        public static final String CONTENT_MIME_SUBTYPE = "vnd.amazon.dcp.ota.updatemanifest";
        /**
         * With the platform cursor base types this gives
         * "vnd.android.cursor.dir/vnd.amazon.dcp.ota.updatemanifest" for a set of rows;
         * CONTENT_ITEM_TYPE uses the item base for a single row.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/" + CONTENT_MIME_SUBTYPE;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/" + CONTENT_MIME_SUBTYPE;

        public static final String ID = "_id";
        public static final String MANIFEST_IDENTIFIER = "ManifestIdentifier";
        public static final String PRIORITY = "Priority";

        private PendingUpdatesContract$UpdateManifests() {};
    }
