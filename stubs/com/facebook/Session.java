// Stand-in for the Facebook SDK's Session. NOT a real login: opening a session signs in at once with a local
// access token kept in SharedPreferences "facebook_local_session", moves the state to OPENED and calls the
// status callback; closeAndClearTokenInformation() clears the token, moves to CLOSED and calls it again.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    private static final String PREFS = "facebook_local_session";
    private static final String KEY_TOKEN = "access_token";
    private static Session activeSession;

    private final Context context;
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private List<String> permissions;
    private StatusCallback callback;

    private Session(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * allowLoginUI is ignored and a session always opens, unlike the Facebook SDK, where
     * allowLoginUI false with no cached token opens nothing and returns null.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
        Session session = new Session(activity);
        activeSession = session;
        session.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
        return session;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void openForRead(OpenRequest request) {
        String token = prefs().getString(KEY_TOKEN, null);
        if (token == null) {
            token = "local-fb-token-" + UUID.randomUUID();
            prefs().edit().putString(KEY_TOKEN, token).commit();
        }
        accessToken = token;
        permissions = request.permissions == null ? null : new ArrayList<String>(request.permissions);
        callback = request.callback;
        state = SessionState.OPENED;
        if (callback != null) {
            callback.call(this, state, null);
        }
    }

    public void closeAndClearTokenInformation() {
        prefs().edit().remove(KEY_TOKEN).commit();
        accessToken = null;
        state = SessionState.CLOSED;
        if (callback != null) {
            callback.call(this, state, null);
        }
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    @Override
    public String toString() {
        return "{Session state:" + state + ", permissions:" + permissions + "}";
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private List<String> permissions;
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
