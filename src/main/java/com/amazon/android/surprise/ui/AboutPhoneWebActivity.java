package com.amazon.android.surprise.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;

/**
 * AboutPhoneWebActivity is UI that shows the page belonging to the button
 * clicked on the About screen for phone
 * 
 */
public class AboutPhoneWebActivity extends DialogActivity {

	// Declare the WebView
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ignore the UI operations if profile pending
		if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
			// Returning here skips the layout, so no title or page is shown.
			return;
		}
		setContentView(R.layout.activity_about_webview);
		// Get the WebView from the xml file
		webView = (WebView) findViewById(R.id.web_view);
		// Both extras are put by AboutActivityPhone.openWebPage. If one is missing, getStringExtra
		// returns null and that null is passed on unchanged.
		TextView title = (TextView) findViewById(R.id.dialog_title);
		findViewById(R.id.cancel).setOnClickListener(new AboutPhoneFinishListener(this));

		// Url of the page to show
		final String url = getIntent().getStringExtra("EXTRA_URL");
		// Pass the name of the button
		final String type = getIntent()
				.getStringExtra("EXTRA_TITLE");
		// Set up the title of the View
		title.setText(type);

		// Load the display page
		webView.loadUrl(url);
	}

}
