/*
 * Immutable record of a received message, built directly or by constructMessageFromIntent from the
 * three extras of an intent.
 */
package com.amazon.dcp.messaging;

import android.content.Intent;

/**
 * A message received from the messaging service: its id, topic and payload.
 */
public class Message {
    /**
     * These keys must match the ones the sender writes; being package-private, they are readable
     * only within this package.
     */
    static final String EXTRA_MESSAGE_ID = "com.amazon.dcp.messaging.MESSAGE_ID";
    static final String EXTRA_TOPIC = "com.amazon.dcp.messaging.extras.TOPIC";
    static final String EXTRA_PAYLOAD = "com.amazon.dcp.messaging.extras.PAYLOAD";

    private final String mId;
    private final String mTopic;
    private final byte[] mPayload;

    public Message(final String id, final String topic, final byte[] payload) {
        mId = id;
        mTopic = topic;
        mPayload = payload;
    }

    /**
     * The message an intent carries, or null when its id, topic or payload is missing.
     */
    public static Message constructMessageFromIntent(final Intent intent) {
        final String id = intent.getStringExtra(EXTRA_MESSAGE_ID);
        final String topic = intent.getStringExtra(EXTRA_TOPIC);
        final byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
        // A message is all or nothing: one missing extra yields null, so callers must check the
        // result before use.
        return id == null || topic == null || payload == null ? null : new Message(id, topic, payload);
    }

    public String getId() {
        return mId;
    }

    public String getTopic() {
        return mTopic;
    }

    /**
     * The stored array is returned without copying, so changes made through it are seen by every
     * holder of this message.
     */
    public byte[] getPayload() {
        return mPayload;
    }
}
