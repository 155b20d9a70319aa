/*
 * Holds a handler's verdict on a received message: the message id, a status code from
 * MessagingContract, a retry flag, a retry delay and an optional description. The public
 * constructors fix the retry flag, true when a delay is given and false otherwise, while the
 * package-private one sets every field. seralizeToIntent and deseralize use the same extra keys,
 * so a Response sent by MessagingHelper.respondTo can be rebuilt on the receiving side.
 */
package com.amazon.dcp.messaging;

import android.content.Intent;

/**
 * Encapsulates the Response to a received message.
 */
public class Response {
    private final String mId;
    private final int mStatusCode;
    private final boolean mRetry;
    private final String mDescription;
    private final int mRetryAfter;


    /**
     * Construct a Response object.
     *
     * @param id the message id of the message being responded to
     * @param statusCode the status code used by the service to determine message dispostion
     * @param retryAfter the time to wait to retry.
     * @param description the description of this response.
     */
    public Response(final String id,
                    final int statusCode,
                    final int retryAfter,
                    final String description) {
        // Supplying a delay implies a retry, so retry is forced to true.
        this(id, statusCode, true, retryAfter, description);
    }

    /**
     * This constructor is for Messages that have a statusCode that assumes retry = false.
     * @param id the message id
     * @param statusCode the status code, which must be a status code that assumes no retry.
     * @param description the description of the status.
     */
    public Response(final String id,
                    final int statusCode,
                    final String description) {
        // No delay means no retry: retry is false and retryAfter is 0.
        this(id, statusCode, false, 0, description);
    }

    Response(final String id,
             final int statusCode,
             final boolean retry,
             final int retryAfter,
             final String description) {
        // The only validation is that id must be non-empty. The status code is taken as given, and
        // the description may be null.
        if ((id == null) || (id.isEmpty())) {
            throw new IllegalArgumentException("ID cannot be null or empty");
        }
        mId = id;
        mStatusCode = statusCode;
        mRetry = retry;
        mRetryAfter = retryAfter;
        mDescription = description;
    }

    /**
     * Deserializes an Intent into a Response object.
     * @param intent the intent holding the response fields
     * @return The deserialized response, or NULL if the intent doesn't contain
     *         the required fields for deserialization.
     */
    public static Response deseralize(final Intent intent) {
        Response response = null;
        // The id, status and retry extras must all be present; if any is missing the method
        // returns null instead of throwing.
        final String id  = intent.getStringExtra("com.amazon.dcp.messaging.MESSAGE_ID");
        if ((id != null)
                && intent.hasExtra("com.amazon.dcp.messaging.response.status")
                && intent.hasExtra("com.amazon.dcp.messaging.response.retry")) {
            final int status = intent.getIntExtra(
                    "com.amazon.dcp.messaging.response.status",
                    MessagingContract.STATUS_CODE_GENERIC_RECEIVER_ERROR);
            final boolean retry = intent.getBooleanExtra(
                    "com.amazon.dcp.messaging.response.retry",
                    false);
            // retryAfter is optional here and becomes -1 when absent, unlike the 0 the no-retry
            // constructor stores.
            final int retryAfter = intent.getIntExtra(
                    "com.amazon.dcp.messaging.response.retry.after", -1);
            final String description = intent.getStringExtra(
                    "com.amazon.dcp.messaging.response.description");

            // An empty id passes the null check above but makes this constructor throw
            // IllegalArgumentException.
            response = new Response(id, status, retry, retryAfter, description);
        }

        return response;
    }

    /**
     * Returns the description of this response.
     * @return the description.  May be null.
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns the ID of the message I'm responding to.
     *
     * @return id the message id
     */
    public String getId() {
        return mId;
    }

    /**
     * Returns whether the message should be retried.
     * @return retry
     */
    public boolean getRetry() {
        return mRetry;
    }

    /**
     * Returns the retryAfter value
     *
     * @return retryAfter
     */
    public int getRetryAfter() {
        return mRetryAfter;
    }

    /**
     * Returns the status code for this response object.
     * @return statusCode the status code
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Serializes this object, and adds the fields to the passed in Intent
     * object.
     *
     * @param intent the resultant intent
     */
    public void seralizeToIntent(final Intent intent) {
        // Uses the same keys deseralize reads, and writes the description even when it is null.
        intent.putExtra("com.amazon.dcp.messaging.MESSAGE_ID", getId());
        intent.putExtra("com.amazon.dcp.messaging.response.status", getStatusCode());
        intent.putExtra("com.amazon.dcp.messaging.response.retry", getRetry());
        intent.putExtra("com.amazon.dcp.messaging.response.retry.after", getRetryAfter());
        intent.putExtra("com.amazon.dcp.messaging.response.description", getDescription());
    }


}
