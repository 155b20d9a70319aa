/*
 * Holds the table name and column names for the outbox table of outgoing messages, plus two
 * transport constants. Code that reads or writes outbox rows uses these names, so renaming a
 * constant's value changes the schema every such caller expects.
 */
package com.amazon.dcp.messaging;

import android.provider.BaseColumns;

/**
 * Constants used to store rows in the outgoing message
 * table ("outbox"):
 * <p>
 * ID - Unique ID for record within table
 * CRC - CRC used for increasing integrity
 * APP - The name of the package.
 * TOKEN_ID - the id in the tokens table
 * ALGORITHM_ID - the id of the algorithm used to sign the message
 *        in the algorithms table
 * TOPIC - message Topic
 * EXPIRATION - Epoch time of when message expires
 * PAYLOAD - Raw byte-array of message payload.
 * STATUS - current message status
 * DESCRIPTION - description of status.
 * RETRY_AFTER - The epoch time after which the message will be re-published.
 * RETRIES_LEFT - The number of retries left.
 * RETRIES - The number of retries used.
 *
 */
public final class OdotContract$Outbox {
        /**
         * BaseColumns._ID, the "_id" name that Android cursor adapters expect for the primary key.
         */
        public static final String ID = BaseColumns._ID;
        public static final String PAYLOAD = "payload";
        public static final String TOKEN_ID = "tokenId";
        public static final String SIGNATURE = "signature";
        public static final String ALGORITHM_ID = "algorithmId";
        public static final String CRC = "crc";
        public static final String DESCRIPTION = "description";
        public static final String TABLE_NAME = "outbox";
        public static final String EXPIRATION = "expiration";
        public static final String STATUS = "status";
        public static final String RETRY_AFTER = "retryAfter";
        public static final String TOPIC = "topic";
        public static final String TRANSPORT = "transport";
        public static final String RETRIES_LEFT = "retriesLeft";
        public static final String RETRIES = "retries";
        public static final String APP = "app";
        public static final String DISPATCH_BY = "dispatchBy";

        /**
         * Two plain int transport codes, LAN as 0 and WAN as 1.
         */
        public static final int TRANSPORT_LAN = 0;
        public static final int TRANSPORT_WAN = 1;


        /**
         * prevent construction.
         */
        private OdotContract$Outbox() {}
}
