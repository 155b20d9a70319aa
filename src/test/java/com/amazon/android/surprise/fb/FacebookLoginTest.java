/*
 * Checks Facebook sign-in two ways: through a Facebook session whose state changes go to
 * FacebookSessionHandler, and through the web login screen that the developer MAP screen starts.
 * Session replies reach the listener field, which records each one in replies as its code followed
 * by the JSON or the error text, and the tests compare that list. webLogin() walks from the menu
 * to the MAP screen to the login screen and keeps map and login, so a result can be handed back
 * later. follow() reads the loaded page, finds a link by its id and passes the link's target to
 * the screen's WebViewClient as if it had been tapped.
 */
package com.amazon.android.surprise.fb;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.ui.FacebookWebViewActivity;
import com.amazon.android.surprise.ui.test.TestMAPActivity;
import com.amazon.android.surprise.utility.FacebookSessionHandler;
import com.facebook.Session;
import com.facebook.SessionState;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FacebookLoginTest extends FbTestBase {

    /**
     * Filled from callbacks on the looper, so tests await it instead of reading it at once.
     */
    private final List<String> replies = new ArrayList<String>();
    private final ResponseListener listener = new ResponseListener() {
        // A success is recorded as "code json" and an error as "code error message".
        @Override public void onSuccess2(int code, JSONObject json) { replies.add(code + " " + json); }
        @Override public void onError2(int code, String message) { replies.add(code + " error " + message); }
    };

    /** Opens the stand-in session as the app's screens do; each state change goes to the handler. */
    private Session open(List<String> permissions) {
        // A fresh set-up Activity serves both to open the session and as the handler's activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing true lets the session show login UI, and every state change goes to the handler
        // with the listener above.
        return Session.openActiveSession(activity, true, permissions, new Session.StatusCallback() {
            @Override public void call(Session session, SessionState state, Exception exception) {
                FacebookSessionHandler.onSessionStateChange(session, state, exception, listener, activity);
            }
        });
    }

    @Test
    public void anOpenedSessionConnectsTheAccountWithItsToken() throws Exception {
        Session session = open(FacebookSessionHandler.EXTENDED_PERMISSIONS);
        await(() -> !replies.isEmpty());
        // Exactly one reply, code 701 with isConnected true, and the server then holds the
        // session's token as socialToken for server.user(null).
        assertEquals(Arrays.asList("701 {\"isConnected\":true}"), replies);
        assertEquals(session.getAccessToken(), server.user(null).socialToken);
    }

    @Test
    public void aFailedLoginReports710AndASessionLackingABasicPermissionConnectsNothing() throws Exception {
        // The session is opened with user_photos only, and a failed-login state is then fed to the
        // handler directly.
        Session session = open(Arrays.asList("user_photos"));
        FacebookSessionHandler.onSessionStateChange(session, SessionState.CLOSED_LOGIN_FAILED,
                new Exception("Login cancelled"), listener, Robolectric.buildActivity(Activity.class).get());
        // The looper runs long enough for any request to answer, so the single 710 reply and the
        // unconnected user are the final state.
        StartDriver.run(1500);
        assertEquals(Arrays.asList("710 error Login cancelled"), replies);
        assertFalse(server.user(null).connected);
    }

    /** The web login, as the developer MAP screen opens it (request 1) from the menu. */
    private Activity map;
    /**
     * Set by webLogin: map is the screen that receives the login result, and login is the intent
     * that result answers.
     */
    private Intent login;

    private Activity webLogin(Activity menu) throws Exception {
        menu.findViewById(R.id.mapbutton).performClick();
        map = StartDriver.open(shadowOf(menu).getNextStartedActivity());
        ShadowActivity.IntentForResult next = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(FacebookWebViewActivity.class.getName(), next.intent.getComponent().getClassName());
        // The MAP screen starts the web login with request code 1 as soon as it opens.
        assertEquals(1, next.requestCode);
        login = next.intent;
        return StartDriver.open(login);
    }

    /** Follows the page's link of this id as the web view does, through the screen's WebViewClient. */
    private static void follow(Activity screen, String linkId) throws Exception {
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        // The page is fetched again from the URL last loaded in the web view, and its HTML is read
        // as UTF-8.
        String page = new String(new URL(shadowOf(webView).getLastLoadedUrl()).openStream().readAllBytes(), UTF_8);
        // The pattern needs id before href, each in double quotes, so a tag written another way
        // does not match.
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // In the HTML the href escapes & as &amp;, so it is turned back before the URL reaches the
        // client.
        client.shouldOverrideUrlLoading(webView, link.group(1).replace("&amp;", "&"));
    }

    @Test
    public void theWebLoginReturnsTheTokenOfTheRedirect() throws Exception {
        // An old cookie is set first; the null check below shows that opening the web login clears
        // it.
        CookieManager.getInstance().setCookie("http://localhost:8765", "session=old");
        Activity screen = webLogin(menu());
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        assertEquals(screen.getString(R.string.FACEBOOK_LOGIN_URL), shadowOf(webView).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie("http://localhost:8765"));

        follow(screen, "login");
        // Following the login link finishes the screen with RESULT_OK and an EXTRA_FACEBOOK_TOKEN
        // that begins with fb-web-.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("EXTRA_FACEBOOK_TOKEN").startsWith("fb-web-"));
        shadowOf(map).receiveResult(login, Activity.RESULT_OK,
                shadowOf(screen).getResultIntent()); // the MAP screen's social-network calls then run
        // The looper runs so those calls finish before the test ends and the server stops.
        StartDriver.run(1000);
    }

    @Test
    public void aRedirectWithAnErrorOrWithoutATokenReturnsNoToken() throws Exception {
        Activity menu = menu();
        Activity screen = webLogin(menu);
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A redirect that has expires_in but no token is ignored, and the screen stays open.
        client.shouldOverrideUrlLoading(webView, "http://www.shop.example/#expires_in=5184000");
        assertFalse(screen.isFinishing());
        // A load error shows its description in an alert; confirming the alert closes the screen
        // without a result intent.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://www.shop.example/");
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.run(100);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());

        screen = webLogin(menu);
        // Following the cancel link toasts "Permissions error" and finishes the screen without a
        // result.
        follow(screen, "cancel");
        assertEquals("Permissions error", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
    }
}
