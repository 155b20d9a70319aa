/*
 * Names the algorithms table and its columns. Outbox rows refer into this table through their
 * algorithmId column.
 */
package com.amazon.dcp.messaging;

import android.provider.BaseColumns;

public final class OdotContract$Algorithms {
    public static final String ID = BaseColumns._ID;
    public static final String TABLE_NAME = "algorithms";
    public static final String ALGORITHM = "algorithm";

    /**
    * prevent construction.
    */
    private OdotContract$Algorithms() {}
}
