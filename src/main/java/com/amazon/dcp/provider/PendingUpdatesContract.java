package com.amazon.dcp.provider;

import android.net.Uri;

/**
 * This class indicates the schema of the Update database used
 * internally by the different service and packages that build the
 * Update flow.
 */
public final class PendingUpdatesContract {

    /** The authority of the PendingUpdatesContract provider. */
    public static final String AUTHORITY = "com.amazon.dcp.ota.pendingupdates.internal";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /** A permission to query or write pending updates*/
    public static final String PERMISSION_QUERY_PENDING_UPDATES = "com.amazon.dcp.ota.permission.QUERY_PENDING_UPDATES";

    private static final String ID_NAME = "_id";
    private static final String MIME_DELIMITER = "/";

    // Do not allow instantiation.
    private PendingUpdatesContract() { }

}
