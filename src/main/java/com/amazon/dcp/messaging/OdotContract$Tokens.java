/*
 * Names the tokens table and its columns. Outbox rows refer into this table through their tokenId
 * column.
 */
package com.amazon.dcp.messaging;

import android.provider.BaseColumns;

public final class OdotContract$Tokens {

        public static final String ID = BaseColumns._ID;
        public static final String TABLE_NAME = "tokens";
        public static final String TOKEN = "token";

        /**
         * prevent construction.
         */
        private OdotContract$Tokens() {}
}
