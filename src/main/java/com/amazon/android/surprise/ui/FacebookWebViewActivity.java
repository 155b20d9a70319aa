/*
 * Shows a Facebook login page in a WebView and returns the access token found in a redirect URL to
 * the caller as the EXTRA_FACEBOOK_TOKEN extra. onCreate clears cookies, turns off caching and
 * installs the login WebViewClient. The static helpers take the activity as an argument so that
 * other classes can parse redirect URLs, return the token or show an error through it.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;

public class FacebookWebViewActivity extends BaseActivity {
    
    /**
     * When this is true on resume, the loading dialog is dismissed and the screen finishes.
     */
    private boolean finishRequested;
    WebView webView;
    LoadingVideoDialog loadingDialog;
    
    // Reads the error description out of a redirect URL
    static String getErrorDescription(final String url) {
        // Expects error_description to be followed by another parameter; for example,
        // "?error=denied&error_description=Login+failed&error_reason=x" gives "Login failed".
        final int start = url.indexOf("error_description=") + "error_description=".length();
        final String rest = url.substring(start);
        return rest.substring(0, rest.indexOf("&")).replace("+", " ");
    }
    
    // Hands the access token from the redirect URL back to the caller
    static void finishWithToken(final FacebookWebViewActivity activity, final String url) {
        // The token runs up to the expires_in parameter; for example,
        // "#access_token=ABC&expires_in=5183" returns "ABC".
        final int start = url.indexOf("access_token=") + "access_token=".length();
        final String rest = url.substring(start);
        final String token = rest.substring(0, rest.indexOf("&expires_in"));
        final Bundle extras = new Bundle();
        extras.putString("EXTRA_FACEBOOK_TOKEN", token);
        final Intent data = new Intent();
        data.putExtras(extras);
        activity.setResult(RESULT_OK, data);
        activity.finish();
    }
    
    static void showErrorDialog(final FacebookWebViewActivity activity, final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog can't be cancelled, so it can only be closed through the OK listener.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new WebViewDialogClickListener(activity));
        builder.create().show();
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        // Both checks return before the layout is set, so no page is loaded in those states.
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }
        setContentView(R.layout.webview);
        loadingDialog = new LoadingVideoDialog(this);
        loadingDialog.show();
        // Cookies are cleared before the first load so the page starts without a stored login; the
        // CookieSyncManager instance has to exist first on the older API used here.
        CookieSyncManager.createInstance(FacebookWebViewActivity.this);
        CookieManager.getInstance().removeAllCookie();
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Caching is off so each load of the login page comes from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new FacebookLoginWebViewClient(this));
        final String url = getString(R.string.FACEBOOK_LOGIN_URL);
        webView.loadUrl(url);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is checked for null and for showing because it may not exist, or may already
        // be gone.
        if (finishRequested) {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            finish();
        }
    }
}
