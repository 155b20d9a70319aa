/*
 * Holds the constants shared by senders and handlers of device messages: the intent-action prefix
 * and permission for handler broadcasts, and the numeric status codes a Response carries. Its
 * static helpers build strings from these. convertTypeActionToTopic forms a V1 topic,
 * getMessagingHandlerIntentAction prefixes a topic into a broadcast action, and getTodoItemTopic
 * either passes a V2 topic through or builds a V1 one.
 */
package com.amazon.dcp.messaging;

/**
 * Public Messaging constants.
 */
public final class MessagingContract {
    /**
     * Private, so this holder of constants is never instantiated.
     */
    private MessagingContract() {
    }

    /**
     * The XML schema topic:
     * V1.schema.actions.attributes.attribute
     * or
     * V1.schema.actions.attributes (for attributes without a single child attribute)
     */

    /**
     * Defines the prefix of Messaging Handler IntentFilter action. The full action should
     * be INTENT_ACTION_MESSAGING_HANDLER_PREFIX + xmlMessageTopic(see {@link #convertTypeActionToTopic(String, String)}).
     */
    public static final String INTENT_ACTION_MESSAGING_HANDLER_PREFIX =
            "com.amazon.dcp.messaging.topic.";

    /**
     * Permission required for broadcasting a DeviceMessage handle Intent.
     */
    public static final String INTENT_ACTION_MESSAGING_HANDLER_PERMISSION =
            "com.amazon.dcp.messaging.permission.INITIATE_HANDLE_DEVICE_MESSAGE";

    /**
    * Status code used for resending a message later, should only
    * be used by the device as a recoverable error occurred (recoverable if he retries later).
    */
    public static final int STATUS_CODE_GENERIC_RECEIVER_ERROR = 200;

    /**
     * Status code to acknowledged the message was successfully processed.
     */
    public static final int STATUS_CODE_ACKNOWLEDGED = 1;

    /**
     * Status code indicating no action was taken, but it is safe to ignore the message.
     */
    public static final int STATUS_CODE_NO_ACTION_TAKEN = 2;

    /**
     * Status code used for resending a message when a general error occurred on the service side,
     * may not be very severe and could be caused by transient network / service issues.
     */
    public static final int STATUS_CODE_GENERIC_SENDER_ERROR = 100;

    /**
     * Status code used when context was valid but message failed to process.
     */
    public static final int STATUS_CODE_INVALID_MESSAGE = 101;

    /**
     * Status code for when a message was corrupt when sending data downstream.
     */
    public static final int STATUS_CODE_CORRUPT_MESSAGE = 102;

    /**
     * Status code describing an unrouteable message
     */
    public static final int STATUS_CODE_UNROUTABLE_MESSAGE = 103;

    /**
     * Status code indicating an authentication failure.
     */
    public static final int STATUS_CODE_AUTHENTICATION_FAILURE = 104;

    /**
     * Status code indicating a device registered under a different
     * account tried to send a message to this device.
     */
    public static final int STATUS_CODE_AUTHORIZATION_FAILURE = 106;

    /**
     * Status code used when a DependacyException is thrown.
     */
    public static final int STATUS_CODE_DEPENDENCY_FAILURE = 201;

    /**
     * Status code used when a the service is too busy to accept another message.
     */
    public static final int STATUS_CODE_INSUFFICENT_CAPACITY_ERROR = 202;

    /**
     * This is the Messaging Handler intent action postfix which is called
     * "Intent action" when we register the intent broadcast receiver with intentFilter.
     *
     * @param xmlMessageTopic XML schema topic, format: V1.schema.actions.attributes.attribute
     */
    public static String getMessagingHandlerIntentAction(final String xmlMessageTopic) {
        // Plain concatenation, so a handler must register exactly this string. For topic
        // "V1.device.restart" the action is the prefix followed by that topic.
        return INTENT_ACTION_MESSAGING_HANDLER_PREFIX + xmlMessageTopic;
    }

    /**
     * Convert Type and Action into a message Topic of the form V1.[type].[action].
     * Note, this should only be used to generate topics from v1 messages.  Messages
     * with V2 topics should be constructed by hand.
     * @param action XML Action
     * @param type XML Type
     * @return topic
     */
    public static String convertTypeActionToTopic(String action, String type) {
        // The arguments arrive as action then type, but the format puts type first: ("restart",
        // "device") gives "V1.device.restart".
        return String.format("V1.%s.%s", type, action);
    }

    /**
     * Returns the appropriate topic format for V1 or V2 version todoItem.
     * If the version is 1, it assumes the version and action parameters represent the
     * type and action in a V1 XML payload.  If the version is 2, it assumes the action
     * actually contains the topic.
     *
     * @param version the version of the todo item.
     * @param action action if version is V1 or the topic if V2
     * @return the appropriate topic representing this todoItem
     */
    public static String getTodoItemTopic(final String version, final String action) {
        String returnAction;
        // Only the exact string "V2" selects pass-through. A null version throws
        // NullPointerException here.
        if(version.equals("V2")) {
            returnAction = action;
        } else {
            // Every other version is passed to convertTypeActionToTopic in the type position, so
            // version "device" with action "restart" yields "V1.device.restart".
            returnAction = MessagingContract.convertTypeActionToTopic(
                    action, version);
        }
        return returnAction;
    }

    /**
     * This is the Messaging Handler intent action postfix which is called
     * "Intent action" when we register the intent broadcast receiver with intentFilter.
     *
     * @param xmlAction XML action
     * @param xmlType XML schema type
     */
    public static String getMessagingHandlerIntentAction(final String xmlAction, final String xmlType) {
        // Composes the two helpers: ("restart", "device") becomes the prefix followed by
        // "V1.device.restart".
        return getMessagingHandlerIntentAction(convertTypeActionToTopic(xmlAction, xmlType));
    }
}
