/*
 * Runs checkout inside a WebView. onCreate reads the Surprise passed as CARDDATA, then
 * initFormControls sets up the WebView and loads a URL whose query string getInitialUrl builds
 * from that Surprise. A WebViewClient keeps the loading dialog in step with page loads and copies
 * each page title into the header. It treats a move from the CHECKOUT_PAGE1_TITLE page to the
 * CHECKOUT_PAGE2_TITLE page as a placed order, passing the Surprise to OrderReviewActivity and
 * finishing. Back and the cancel button both ask for confirmation before clearing the task back to
 * HomeActivity.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.widgets.MenuSection;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.net.URLEncoder;
import java.util.Locale;

public class CheckoutActivity extends BaseActivity implements View.OnClickListener {


    public static final String EXTRA_CDSID = "EXTRA_CDSID";
    /**
     * These titles are compared, ignoring case, with WebView page titles in onPageFinished; the
     * order counts as placed only when a CHECKOUT_PAGE2_TITLE page follows a CHECKOUT_PAGE1_TITLE
     * page.
     */
    public static final String CHECKOUT_PAGE1_TITLE = "Confirm and Place your Order";
    public static final String CHECKOUT_PAGE2_TITLE = "Surprise! by Amazon";
    

    public final static String CHECKOUT_URL = "CHECKOUT";

    /**
     * Set in onCreate from the CARDDATA extra; getInitialUrl dereferences it, so it must be set
     * before initFormControls runs.
     */
    Surprise mSurprise;
    private WebView mWebView;
    LoadingVideoDialog mProgDialog;
    /**
     * Title of the last finished page that did not complete the order; null until the first page
     * finishes.
     */
    String		  mPreviousTitle;
    
    // Inspects page HTML for the order confirmation text
    class GetHTMLInterface {
        private CheckoutActivity activity;         
        
        GetHTMLInterface(CheckoutActivity activity) {
            this.activity = activity;
        }

        public void evaluateHTML(final String html) {                 
                Toast.makeText(activity, "Page Read: In", Toast.LENGTH_LONG).show();

	    		if (html == null || html.length() <= 0)
	    		    Toast.makeText(activity, "Page Loaded: html is empty", Toast.LENGTH_LONG).show();

	    		// A match at index 0 does not count, since only a pos greater than zero opens the
	    		// order review.
	    		int pos = html.indexOf("Thank you for your order");
	    		Toast.makeText(activity, "Page Loaded:" + pos, Toast.LENGTH_LONG).show(); 
	    		if (pos > 0)
	    		{
	                Intent order = new Intent(activity, OrderReviewActivity.class);
	                order.putExtra("CARDDATA", activity.mSurprise);
                    activity.startActivity(order);
                    activity.finish();			
	    		}
        }
    }

    /* Initializes the controls on the screen. */
    private void initFormControls() {  
        findViewById(R.id.cancel_button).setOnClickListener(this);
        mProgDialog = new LoadingVideoDialog(this);
        mProgDialog.show();
        mWebView = (WebView)findViewById(R.id.web_view);
        // JavaScript and DOM storage are turned on for the checkout pages, while caching and the
        // saving of passwords and form data are turned off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
        mWebView.getSettings().setSavePassword( false );
        mWebView.getSettings().setSaveFormData( false );
        
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient( new WebViewClient() {

                // Each finished page updates the header, then its title is compared with the
                // previous one. Any exception is caught and logged, so the dialog is still
                // dismissed at the end.
                public void onPageFinished(WebView view, String url)
                {
                	super.onPageFinished( view, url );
                	// set the title of the page
                    try
                    {
                    	// set header in form filler
                    	((TextView) findViewById(R.id.title)).setText(view.getTitle());
                    	
                    	// The first finished page only seeds mPreviousTitle; from the second page
                    	// on, any title that does not complete the order replaces it.
                    	if (mPreviousTitle == null)
                    		mPreviousTitle = view.getTitle();
                    	else
                    	{
	                    	String curTitle = view.getTitle();
	                    	// Checking the previous title too means that landing on
	                    	// CHECKOUT_PAGE2_TITLE from any other page does not count as an order.
	                    	if (curTitle.equalsIgnoreCase(CHECKOUT_PAGE2_TITLE) && mPreviousTitle.equalsIgnoreCase(CHECKOUT_PAGE1_TITLE))
	                    	{
	                    		// stop dialog
	        	                mProgDialog.dismiss();
	        	                   
			                    Intent order = new Intent(CheckoutActivity.this, OrderReviewActivity.class);
			                    order.putExtra("CARDDATA", mSurprise);
			                    startActivity(order);
			                    finish();
	                    	}
	                    	else
	                    		mPreviousTitle = curTitle;
                    	}
                    } 
                    catch (Exception e) 
                    {
                    	SurpriseLogger.logError(e);	
                    }
                    // stop dialog
	                mProgDialog.dismiss();
                }
                
                // Every navigation shows the loading dialog again; onPageFinished or
                // onReceivedError hides it.
                public void onPageStarted(WebView view, String url, Bitmap favicon) 
                {            
                	mProgDialog.show();
                    super.onPageStarted(view, url, favicon);
                }
                
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
                {
	                // stop dialog
	                mProgDialog.dismiss();
	                super.onReceivedError(view, errorCode, description, failingUrl);
                }
                
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (ServiceClient.isDeveloperEnvironment()) {
                        handler.proceed(); 
                    } else {
                        super.onReceivedSslError(view, handler, error);
                    }
                }                
                
                // Returning true stops the WebView from loading the URL. Home and cart links are
                // dropped, help links open in the external browser, and any other URL returns
                // false so the WebView loads it itself. Matching is done on a lowercased copy, so
                // the checks ignore letter case.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String fullUrl) {                    
                    boolean ret = true;  
                    String url = fullUrl.toLowerCase();
                    if (  (url.contains("amazon.com/gp/aw/ref=mw_hm")) ||
                         (url.contains("amazon.com/ref=mw_hm")) ||
                         (url.contains("amazon.com/gp/aw/c/ref=mw_crt"))){
                        ret = true;
                    } else if(url.contains("www.amazon.com/gp/aw/help/id")) {               
                        launchExternalBrowserWithLink(url);
                    } else if(url.contains("www.amazon.com/gp/help/customer/display")) {               
                        launchExternalBrowserWithLink(url);
                    } else
                        ret = false;
                    return ret;
                }
         });
         
         mWebView.loadUrl(this.getInitialUrl());
    }
    
    final void launchExternalBrowserWithLink(final String url) { 
        Intent i = new Intent(Intent.ACTION_VIEW); 
        i.setData(Uri.parse(url)); 
        startActivity(i);
    }
    
    /**
     * URL-encodes a query value as UTF-8. Null input, or an encoding failure after it is logged,
     * gives an empty string, so callers never receive null.
     */
    private String safeEncode(String input) {
    	String result = "";
    	try {
        	result = input == null
        				? ""
        				: URLEncoder.encode(input, "utf-8");
        } catch(Exception e) {
        	SurpriseLogger.logError(e);
        }
    	return result;
    }
    
    /**
     * Builds the URL from the development or production base string plus a query string in which
     * every key ends with '&' except the final dsg=surprise. For example, a gift amount of 25.5
     * gives ?amt=25.50&, and Locale.US keeps the decimal separator a period.
     */
    private String getInitialUrl() {    	
        String url = ServiceClient.isDeveloperEnvironment()
                       ? getString(R.string.CHECKOUT_DEVO)
                       : getString(R.string.CHECKOUT_PRODUCTION);
        
        url = url + String.format(Locale.US, "?amt=%.2f&", mSurprise.getGiftAmount());
        
        String rce = mSurprise.getRecipientEmail();
        if (rce != null) {
            // The recipient email and name are added only when set, whereas mes is always present
            // and falls back to the checkout_message string.
            url += String.format("rce=%s&", safeEncode(rce));
        }
        
        String rcn = mSurprise.getRecipientName();
        if (rcn != null) {
            url += String.format("rcn=%s&", safeEncode(rcn));
        }
        

        String mes = mSurprise.getNoteText();
        if (mes != null)
            url += String.format("mes=%s&", safeEncode(mes));
        else
        	url += String.format("mes=%s&", safeEncode(getString(R.string.checkout_message)));
        
        // asin and mid are written as they are, without safeEncode.
        url += String.format("asin=%s&", mSurprise.getProductId());               
        url += String.format("mid=%s&", mSurprise.getQuantity());               
        
        long selectedDeliveryDay = mSurprise.getDeliveryEpochSeconds();
        // A delivery time of zero or less means none was chosen, so dday is left out.
        if (selectedDeliveryDay > 0) {
            url += String.format("dday=%d&", selectedDeliveryDay);        	
        }
        
        url += String.format("cds=%s&dsg=surprise", safeEncode(mSurprise.getCaption()));        
        return url;
    }
    
    /**
     * OK clears the task and starts HomeActivity with the menu set to HOME; Cancel only closes the
     * dialog and stays on checkout.
     */
    private void handleBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.checkout_warning_message))
               .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                   }
               })
               .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       Intent intent = new Intent(CheckoutActivity.this, HomeActivity.class);
                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                       MenuTray.setCurrentSection(MenuSection.HOME);
                       startActivity(intent);
                   }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }
    
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.cancel_button) {
            handleBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a profile or a connection, no layout is set and the WebView never loads.
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }
        setFlowShellContentView(R.layout.activity_checkout, getString(R.string.checkout_title));
        mSurprise = (Surprise) getIntent().getParcelableExtra("CARDDATA");
        initFormControls();
    }
}
