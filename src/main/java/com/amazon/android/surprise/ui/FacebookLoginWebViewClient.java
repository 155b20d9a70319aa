/*
 * Tracks page loads in the Facebook login WebView for FacebookWebViewActivity. Each navigation
 * shows the loading dialog, while finished pages and errors dismiss it. Errors also open the
 * activity's error dialog. A URL with access_token finishes the activity through finishWithToken.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class FacebookLoginWebViewClient extends WebViewClient
{
    final FacebookWebViewActivity activity;

    
    FacebookLoginWebViewClient(FacebookWebViewActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public final void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        activity.loadingDialog.dismiss();
    }

    
    @Override
    public final void onReceivedError(WebView view,
            int errorCode, String description, String failingUrl)
    {
        activity.loadingDialog.dismiss();
        FacebookWebViewActivity.showErrorDialog(activity, description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        activity.loadingDialog.show();
        // Plain substring matches on the whole URL, so the marker counts anywhere in it, query
        // values included.
        if (url.contains("access_token"))
        {
            activity.loadingDialog.dismiss();
            FacebookWebViewActivity.finishWithToken(activity, url);
        }
        else if (url.contains("http://www.shop.example"))
        {
            // A redirect to the host above that carries error_description hides the WebView,
            // toasts the parsed message and finishes.
            if (url.contains("error_description"))
            {
                activity.webView.setVisibility(View.INVISIBLE);
                String errorMessage = FacebookWebViewActivity.getErrorDescription(url);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }
        
        // Returning false lets the WebView load every URL itself, including those that end the
        // activity.
        return false;
    }

}
