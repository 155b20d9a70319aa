package libs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.dcp.messaging.ExpirationDeliveryOption;
import com.amazon.dcp.messaging.MessagingContract;
import com.amazon.dcp.messaging.MessagingHelper;
import com.amazon.dcp.messaging.OdotIllegalQueueMessageException;
import com.amazon.dcp.messaging.OdotTransport;
import com.amazon.dcp.messaging.Response;
import com.amazon.dcp.messaging.TodoV1Message;
import com.amazon.dcp.messaging.TransportDeliveryOption;

import dcp.MessagingService;

import java.util.Date;
import java.util.concurrent.ExecutionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of com.amazon.dcp.messaging, against the messaging service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    /**
     * register runs before each test on this application, so every test gets freshly created
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DeviceServices.register(app);
    }

    @Test
    public void queuedMessageGetsAnIdFromTheService() throws Exception {
        // Expiration at the epoch and the WAN transport go in as delivery options, and the
        // returned id is the key into the service's QUEUED map.
        String id = DeviceServices.offMainThread(app, () -> MessagingHelper.queueMessage(app, "V1.device.restart",
                "<todo/>".getBytes(UTF_8), new ExpirationDeliveryOption(new Date(0)), new TransportDeliveryOption(OdotTransport.Wan)));
        Intent queued = MessagingService.QUEUED.get(id);
        // The intent the service received carries the topic, this app's package name, and the
        // transport as a parcelable extra.
        assertEquals("V1.device.restart", queued.getStringExtra("com.amazon.dcp.messaging.extras.TOPIC"));
        assertEquals(app.getPackageName(), queued.getStringExtra("com.amazon.dcp.messaging.extras.PACKAGE_NAME"));
        assertEquals(OdotTransport.Wan, queued.getParcelableExtra("com.amazon.dcp.messaging.extras.TRANSPORT"));
    }

    @Test
    public void queueErrors() throws Exception {
        // On the main thread, queueMessage throws UnsupportedOperationException.
        try {
            MessagingHelper.queueMessage(app, "V1.a.b", new byte[1]);
            fail("main thread");
        } catch (UnsupportedOperationException expected) {
        }
        // A null topic and an empty payload are both refused with IllegalArgumentException, but
        // only the empty payload gets the more specific OdotIllegalQueueMessageException. Each
        // arrives as the cause of ExecutionException.
        for (String topic : new String[] {null, "V1.a.b"}) {
            try {
                DeviceServices.offMainThread(app, () -> MessagingHelper.queueMessage(app, topic, topic == null ? new byte[1] : new byte[0]));
                fail("refused");
            } catch (ExecutionException expected) {
                assertTrue(expected.getCause() instanceof IllegalArgumentException);
                assertEquals(topic != null, expected.getCause() instanceof OdotIllegalQueueMessageException);
            }
        }
        try {
            // The Unknown transport is rejected as soon as it is constructed.
            new TransportDeliveryOption(OdotTransport.Unknown);
            fail("unknown transport");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void responseReachesTheService() {
        // respondTo returns without waiting, and idling the main looper lets the response reach
        // the service, where the newest RESPONSES entry is the one just sent.
        MessagingHelper.respondTo(app, new Response("m-7", MessagingContract.STATUS_CODE_INVALID_MESSAGE, 30, "bad"));
        shadowOf(Looper.getMainLooper()).idle();
        Response response = MessagingService.RESPONSES.get(MessagingService.RESPONSES.size() - 1);
        assertEquals("m-7 101 30 bad", response.getId() + " " + response.getStatusCode() + " "
                + response.getRetryAfter() + " " + response.getDescription());
        // Retry reads true for this response, which carries a retry-after of 30.
        assertTrue(response.getRetry());
    }

    @Test
    public void parsesAV1TodoMessage() {
        // The message id, topic and payload bytes are the extras the parser reads.
        Intent intent = new Intent().putExtra("com.amazon.dcp.messaging.MESSAGE_ID", "m-1")
                .putExtra("com.amazon.dcp.messaging.extras.TOPIC", "V1.device.restart")
                .putExtra("com.amazon.dcp.messaging.extras.PAYLOAD",
                        "<todo type='device' action='restart'>now<delay>5</delay></todo>".getBytes(UTF_8));
        TodoV1Message message = TodoV1Message.constructMessageFromIntent(intent);
        assertEquals("m-1", message.getId());
        assertEquals("restart", message.getAttribute("action"));
        assertNull(message.getAttribute("none"));
        assertEquals("5", message.getValue("delay"));
        assertEquals("now", message.getTextValue());
        // An intent without these extras gives null rather than throwing.
        assertNull(TodoV1Message.constructMessageFromIntent(new Intent()));
    }

    @Test
    public void topicHelpers() {
        // The argument order differs: convertTypeActionToTopic takes action then type, and
        // getTodoItemTopic takes type then action, yet both give V1.type.action.
        assertEquals("V1.device.restart", MessagingContract.convertTypeActionToTopic("restart", "device"));
        assertEquals("V1.device.restart", MessagingContract.getTodoItemTopic("device", "restart"));
        // With V2 as the first argument, the second argument comes back unchanged as the topic.
        assertEquals("custom.topic", MessagingContract.getTodoItemTopic("V2", "custom.topic"));
        // The handler action is the V1 topic with a fixed prefix placed in front of it.
        assertEquals("com.amazon.dcp.messaging.topic.V1.device.restart",
                MessagingContract.getMessagingHandlerIntentAction("restart", "device"));
    }
}
