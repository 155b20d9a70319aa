/*
 * A static facade over ServerRequestTask. Each method builds a request for one endpoint string
 * resource and returns at once; the reply arrives later. GET feeds send no body. POST methods
 * serialise their body with JSONObject and report a JSONException to the listener under the
 * request's code, without sending anything. Contact-changing calls wrap the listener in
 * ContactsChangedListener, so SurpriseCache is refreshed first. The environment setting and the
 * override token are process-wide state read by other classes.
 */
package com.amazon.android.surprise.network;

import android.content.Context;
import android.net.Uri;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry points for the Surprise App's backend calls. Every endpoint is a string resource; the
 * reply reaches the listener on the UI thread with the caller's request code.
 */
public final class ServiceClient {

    /**
     * Access token from the developer test login, sent as x-amz-access-token.
     */
    private static String serverOverride;

    /**
     * The setting "Environment" of the AppPreferences file, or R.string.environment when unset.
     */
    public static Environment getEnvironment() {
        // Uses the application instance, so the caller needs no Context of its own.
        Context context = BaseApplication.getInstance();
        // valueOf throws IllegalArgumentException when the stored or default text is not exactly a
        // constant name; for example, "production" in lower case fails.
        return Environment.valueOf(context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                .getString("Environment", context.getString(R.string.environment)));
    }

    /**
     * Every environment but PRODUCTION is a developer one: no sign-in, the test login and the
     * override token.
     */
    public static boolean isDeveloperEnvironment() {
        // DEVO and GORTEX both count as developer environments.
        return getEnvironment() != Environment.PRODUCTION;
    }

    public static String getServerOverride() {
        return serverOverride;
    }

    public static void setServerOverride(String token) {
        // Held only in memory, so the token lasts until the process ends; null clears it.
        serverOverride = token;
    }

    /**
     * The host of the backend in use, for error texts.
     */
    public static String getServerEnvironmentName() {
        // Uri.getHost returns null when the CONFIG_FEED text has no host part.
        return Uri.parse(BaseApplication.getInstance().getString(R.string.CONFIG_FEED)).getHost();
    }

    public static void fetchConfig(Context context, ResponseListener listener, int code) {
        // execute gets no argument, so this GET carries no query and no body.
        new ServerRequestTask(context, R.string.CONFIG_FEED, listener, HttpMethod.GET, code).execute();
    }

    public static void fetchContacts(Context context, ResponseListener listener, int code) {
        new ServerRequestTask(context, R.string.CONTACTS_FEED, listener, HttpMethod.GET, code).execute();
    }

    public static void fetchCategories(Context context, ResponseListener listener, int code) {
        new ServerRequestTask(context, R.string.CATEGORIES_FEED, listener, HttpMethod.GET, code).execute();
    }

    public static void fetchTimeline(Context context, ResponseListener listener, int code) {
        new ServerRequestTask(context, R.string.TIMELINE_FEED, listener, HttpMethod.GET, code).execute();
    }

    public static void fetchCards(Context context, ResponseListener listener, int code) {
        new ServerRequestTask(context, R.string.CARDS_FEED, listener, HttpMethod.GET, code).execute();
    }

    /**
     * One page of the surprise history; a null token asks for the first page.
     */
    public static void fetchHistory(Context context, ResponseListener listener, int code, String nextPageToken) {
        ServerRequestTask task = new ServerRequestTask(context, R.string.HISTORY_FEED, listener, HttpMethod.GET, code);
        // The first page sends no continuation parameter at all, rather than an empty one.
        if (nextPageToken == null) {
            task.execute();
        } else {
            // The token is URL-encoded, so characters such as '&' or '=' cannot split the query;
            // for example, "a b" becomes "continuationKey=a%20b".
            task.execute("continuationKey=" + Uri.encode(nextPageToken));
        }
    }

    /**
     * Posts {"contacts":[...]} (new contacts and occasions carry empty ids). After a 200 the cache
     * takes the contacts of the reply and the timeline is marked stale.
     */
    public static void updateFriendFeed(Context context, ResponseListener listener, String contactsJson, int code) {
        // contactsJson is sent as given, so the caller must already have built a valid
        // {"contacts":[...]} document.
        new ServerRequestTask(context, R.string.UPDATE_FRIEND_FEED, new ContactsChangedListener(listener),
                HttpMethod.POST, code).execute(contactsJson);
    }

    /**
     * Posts {"feedback": text}. Replies carry request code 0.
     */
    public static void sendFeedback(Context context, ResponseListener listener, String text) {
        try {
            JSONObject body = new JSONObject();
            // A null text removes the key, which would make the body "{}".
            body.put("feedback", text);
            new ServerRequestTask(context, R.string.FEEDBACK, listener, HttpMethod.POST, 0).execute(body.toString());
        } catch (JSONException e) {
            // Reached only if JSONObject rejects the put; the request is then never sent.
            listener.onError2(0, e.getMessage());
        }
    }

    /**
     * Posts {"mimeType", "size"} (no mimeType when it is null); the reply holds the reservation.
     */
    public static void reserveMediaUpload(Context context, ResponseListener listener, String mimeType, long size, int code) {
        try {
            JSONObject body = new JSONObject();
            // putOpt skips a null mimeType instead of failing, so the body then holds only the
            // size.
            body.putOpt("mimeType", mimeType);
            // The size goes in as a JSON number, e.g. 1048576 for a 1 MiB file.
            body.put("size", size);
            new ServerRequestTask(context, R.string.RESERVE_UPLOAD, listener, HttpMethod.POST, code).execute(body.toString());
        } catch (JSONException e) {
            // Reports the failure under the caller's code, where sendFeedback always uses 0.
            listener.onError2(code, e.getMessage());
        }
    }
}
