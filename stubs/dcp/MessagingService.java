// Stand-in for the device's messaging service (a host program of the maker, package com.amazon.dcp, action
// com.amazon.dcp.messaging.action.QUEUE_MESSAGE, not to be had here): gives each message it is sent an id,
// keeps it, and answers with the QUEUE_MESSAGE_RESPONSE broadcast (a message with an empty payload is refused
// with OdotIllegalQueueMessageException); keeps the responses that message handlers send back.
package dcp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.amazon.dcp.messaging.OdotIllegalQueueMessageException;
import com.amazon.dcp.messaging.Response;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MessagingService extends Service {
    private static final String EXTRAS = "com.amazon.dcp.messaging.extras.";
    /** The queue requests received, by the id given to each. */
    public static final Map<String, Intent> QUEUED = new ConcurrentHashMap<String, Intent>();
    /** The responses handlers sent back. */
    public static final List<Response> RESPONSES = new CopyOnWriteArrayList<Response>();
    private static final AtomicInteger ids = new AtomicInteger();

    private final BroadcastReceiver responses = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RESPONSES.add(Response.deseralize(intent));
        }
    };

    @Override
    public void onCreate() {
        registerReceiver(responses, new IntentFilter("com.amazon.dcp.messaging.response.callback"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(responses);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent answer = new Intent("com.amazon.dcp.messaging.action.QUEUE_MESSAGE_RESPONSE")
                .putExtra(EXTRAS + "MSG_CALLBACK_ID", intent.getStringExtra(EXTRAS + "MSG_CALLBACK_ID"));
        byte[] payload = intent.getByteArrayExtra(EXTRAS + "PAYLOAD");
        if (payload == null || payload.length == 0) {
            answer.putExtra(EXTRAS + "QUEUE_MESSAGE_EXCEPTION", new OdotIllegalQueueMessageException("Empty payload"));
        } else {
            String id = "message-" + ids.incrementAndGet();
            QUEUED.put(id, intent);
            answer.putExtra(EXTRAS + "QUEUE_MESSAGE_ID", id);
        }
        sendBroadcast(answer);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
