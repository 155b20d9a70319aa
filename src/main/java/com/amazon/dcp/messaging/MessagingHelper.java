/*
 * Lets an app hand an outgoing message to the messaging service, and lets handlers broadcast their
 * verdict on an incoming one. queueMessage packs the topic, payload, package name, a fresh
 * callback id and any delivery options into a service intent. It then registers a temporary
 * receiver for the response broadcast, starts the service and blocks until the matching response
 * arrives or 30 seconds pass. The receiver fills two shared references and releases a latch.
 * Afterwards any exception the service reported is rethrown through rethrowOdotException;
 * otherwise the returned queue id is handed back. respondTo serialises a Response into a
 * permission-guarded broadcast.
 */
package com.amazon.dcp.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.util.Log;

import com.amazon.dcp.common.BuildInfo;
import com.amazon.dcp.framework.BroadcastIntentFactory;
import com.amazon.dcp.framework.ThreadHelpers;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Messaging Helper class.
 */
public final class MessagingHelper {
    /** Permission needed to queue the message. */
    public static final String PERMISSION_QUEUE_MESSAGE
            = "com.amazon.dcp.messaging.permission.QUEUE_MESSAGE";

    /** class name for logging. */
    final static String TAG = com.amazon.dcp.messaging.MessagingHelper.class.getName();

    //Private constructor
    private MessagingHelper() {
    }

    /**
     * Seconds queueMessage waits for the service to answer before giving up with
     * OdotInternalErrorException.
     */
    private static final long QUEUE_MESSAGE_TIMEOUT = 30;

    /**
     * Sends a message topic and message payload to the messaging service so it can be
     * processed by a the device.
     *
     * @param context Context of the Service.
     *
     * @param topic The topic of the message.  Should
     * be in the form of [version].[schema].[action].  e.g. V1.device.restart or
     * V1.weather.getWeather.  Can otherwise have any value if the version is V2.
     *
     * @param payload the message.
     *
     * @param deliveryOprions 0 or more delivery options configured via
     * the ExpirationDeliveryOption.
     *
     * @return a messageId.  Note:  this doesn't mean the
     * message was delivered to the cloud or device, but instead an ack from the
     * Device Messaging Framework that the message will be delivered later.
     *
     * @throws OdotQueueMessageException communicating across binder boundaries
     *
     */
    public static String queueMessage(final Context context,
                                                final String topic,
                                                final byte[] payload,
                                                final DeliveryOption ... deliveryOprions)
            throws OdotQueueMessageException {

        // The response receiver below is registered without a handler, so its onReceive runs on
        // the main thread. Waiting on the latch from the main thread would hold back that delivery
        // until the timeout, so such calls are refused.
        if (ThreadHelpers.isRunningOnMainThread()) {
            throw new UnsupportedOperationException("Can't call this method on the main thread");
        }

        // Delivery options are not checked here. An empty varargs array simply adds no extras.
        if ((topic == null) || (payload == null)) {
            throw new IllegalArgumentException("QueueMessage: topic or payload cannot be null");
        }

        //String used by caller to associate this message with a callback
        final String messageId = UUID.randomUUID().toString();

        // The messaging service lives in the DCP package; a service intent must name it.
        Intent queueMessage = new Intent("com.amazon.dcp.messaging.action.QUEUE_MESSAGE")
                .setPackage(BuildInfo.DCP_PACKAGE_NAME);
        queueMessage.putExtra("com.amazon.dcp.messaging.extras.TOPIC", topic);
        queueMessage.putExtra("com.amazon.dcp.messaging.extras.PAYLOAD", payload);
        queueMessage.putExtra("com.amazon.dcp.messaging.extras.PACKAGE_NAME", context.getPackageName());
        // The callback id lets the receiver pick out the response to this call from response
        // broadcasts meant for other callers.
        queueMessage.putExtra("com.amazon.dcp.messaging.extras.MSG_CALLBACK_ID", messageId);


        //for each delivery option passed in, we'll set the matching extra
        for (DeliveryOption option : deliveryOprions) {
            // Options are dispatched on their getType string and then cast to the matching class.
            // A DeliveryOption that reuses one of these type strings with a different class fails
            // with ClassCastException, and unknown types are skipped silently.
            if ("EXPIRATION".equals(option.getType())) {
                ExpirationDeliveryOption expirationOption = (ExpirationDeliveryOption)option;
                // The expiration travels as the Date's toString text, not as epoch milliseconds.
                queueMessage.putExtra(
                        "com.amazon.dcp.messaging.extras.EXPIRATION",
                        expirationOption.getValue().toString());
            } else if ("REPLACE_EXISTING".equals(
                    option.getType())) {
                // REPLACE_EXISTING is read generically: its getValue must return a Boolean, and a
                // null value fails on unboxing.
                queueMessage.putExtra(
                        "com.amazon.dcp.messaging.extras.REPLACE_EXISTING",
                        ((Boolean) option.getValue()).booleanValue());
            } else if ("TRANSPORT".equals(option.getType())) {
                // The transport value is cast to Parcelable to go into the intent; a value that is
                // not Parcelable raises ClassCastException.
                TransportDeliveryOption transportOption = (TransportDeliveryOption) option;
                queueMessage.putExtra(
                        "com.amazon.dcp.messaging.extras.TRANSPORT",
                        (Parcelable) transportOption.getValue());
            }
        }

        // Written by the receiver on the main thread and read by this thread after the latch
        // opens. Because countDown happens before await returns, these writes are visible to the
        // reader.
        final AtomicReference<String> idRef = new AtomicReference<String>();
        final AtomicReference<Throwable> returnedException =
                new AtomicReference<Throwable>();

        // A count of one, so the first matching response releases the waiting caller.
        final CountDownLatch latch = new CountDownLatch(1);

        try {
            //now we'll start listening to the callback broadcast
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                public final void onReceive(Context context, Intent intent) {
                    final String responseMessageId =
                            intent.getStringExtra("com.amazon.dcp.messaging.extras.MSG_CALLBACK_ID");
                    //only process the response if the message
                    //id matches the id of the outgoing message.
                    if (messageId.equals(responseMessageId)) {
                        // Both references are set before countDown, so the waiting thread never
                        // sees the latch open while values are still missing.
                        final String id =
                                intent.getStringExtra("com.amazon.dcp.messaging.extras.QUEUE_MESSAGE_ID");
                        idRef.set(id);

                        final Throwable returnException =
                                (Throwable)intent.getSerializableExtra(
                                        "com.amazon.dcp.messaging.extras.QUEUE_MESSAGE_EXCEPTION");
                        returnedException.set(returnException);

                        latch.countDown();
                    }
                }
            };
            // Registered before the service is started, so a fast response cannot arrive before
            // anyone is listening.
            context.registerReceiver(receiver, new IntentFilter(
                    "com.amazon.dcp.messaging.action.QUEUE_MESSAGE_RESPONSE"));


            try {
                // Start the service to queue the message
                if (context.startService(queueMessage) == null) {
                    // startService returns null when no service matches the intent. That case is
                    // reported at once as an internal error instead of waiting out the timeout.
                    Log.e(TAG, "queueMessage: Start service returned null");
                    throw new OdotInternalErrorException("Service not found");
                }

                // await returns false on timeout, so a response that never comes yields
                // OdotInternalErrorException after 30 seconds.
                if (!latch.await(QUEUE_MESSAGE_TIMEOUT, TimeUnit.SECONDS)) {
                    throw new OdotInternalErrorException("No queued message id");
                }
            } finally {
                // Unregistering in finally releases the receiver on every path, including the
                // service-not-found and timeout throws. A response arriving after that is no
                // longer delivered to it.
                context.unregisterReceiver(receiver);
            }

            //first, we'll check if an exception
            //was thrown.  If so, we'll break, and report
            //the error as an exception.

            //this method call will map exceptions reported by the
            //messaging service to a public throw-able.
            //if an exception wasn't thrown, then it will be the
            //caller's responsibility to check the message queuing result
            //was successful.
            rethrowOdotException(returnedException.get());

            // Reached only when the service reported no exception. A missing or empty id is still
            // treated as a failure.
            final String id = idRef.get();
            if ((id == null) || id.isEmpty()) {
                throw new OdotInternalErrorException("No queued message id");
            }

            return id;
        } catch (InterruptedException ie) {
            Log.e(TAG, "queueMessage: InterruptedException when trying to queue message " + ie.getMessage());
            // An interrupted wait is reported as an internal error that wraps the
            // InterruptedException.
            throw new OdotInternalErrorException(ie);
        }
    }


    /**
     * Used by Device Messaging Framework subscribers to send a final response for a given message.
     *
     * @param context the context
     * @param response message Response to send to this device.
     */
    public static void respondTo(final Context context,
                                 final Response response) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (response == null) {
            throw new IllegalArgumentException("Response cannot be null");
        }

        Intent intent = BroadcastIntentFactory.createIntent("com.amazon.dcp.messaging.response.callback");

        // seralizeToIntent writes the same extras that Response.deseralize reads, so the receiving
        // side can rebuild the object.
        response.seralizeToIntent(intent);

        // Only receivers holding the HANDLE_DEVICE_MESSAGE permission get this broadcast.
        context.sendBroadcast(intent, "com.amazon.dcp.messaging.permission.HANDLE_DEVICE_MESSAGE");
    }

    /**
     * If an exception is not null, either rethrows it in the same form
     * it was thrown in (queue message or runtime exceptions),
     * or if a general exception, throws OdotInternalErrorException.
     */
    static void rethrowOdotException(final Throwable exception)
            throws OdotQueueMessageException {

        // Null means the service reported no error, and queueMessage goes on to check the id.
        if (exception == null) {
            return;
        }

        //This will re-throw the exception reported by the service back
        //to the caller of queueMessage.
        if (exception instanceof OdotQueueMessageException) {
            // Checked subclasses such as OdotDBFullException or OdotNoCredentialsException keep
            // their type, so callers can catch them specifically.
            throw (OdotQueueMessageException) exception;
        } else if (exception instanceof RuntimeException) {
            // Unchecked exceptions, including OdotIllegalQueueMessageException, are rethrown
            // unchanged.
            throw (RuntimeException) exception;
        } else {
            // Any other checked Throwable, and any Error, is wrapped, because
            // OdotQueueMessageException is the only checked type this method and queueMessage may
            // throw.
            throw new OdotInternalErrorException(exception);
        }

    }
}
