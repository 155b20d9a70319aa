package com.amazon.android.surprise.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.dallaza.font.FontUtility;

/**
 * AboutActivityTablet is UI that provides options to view app metadata: ToS,
 * Licenses, etc. for tablet size screens
 * 
 */
public class AboutActivityTablet extends BaseActivity implements View.OnClickListener {

	// Declare Views
	private TextView termsConditionsView;
	private TextView privacyPolicyView;
	private TextView giftCardTermsView;
	private TextView thirdPartyLicencesView;
	private TextView customContentTermsView;
	private View termsMarker;
	private View giftCardMarker;
	private View privacyPolicyMarker;
	private View thirdPartyLicencesMarker;
	private View customContentTermsMarker;
	/**
	 * One WebView is shared by all tabs. Each tab click replaces its page through loadUrl.
	 */
	private WebView webView;

	/**
	 * Reset all this Views to inactive
	 */
	private void resetTabs() {
		termsConditionsView.setTextColor(Color.BLACK);
		FontUtility.setFontFamily(termsConditionsView, "light");
		giftCardTermsView.setTextColor(Color.BLACK);
		FontUtility.setFontFamily(giftCardTermsView, "light");
		privacyPolicyView.setTextColor(Color.BLACK);
		FontUtility.setFontFamily(privacyPolicyView, "light");
		thirdPartyLicencesView.setTextColor(Color.BLACK);
		FontUtility.setFontFamily(thirdPartyLicencesView, "light");
		customContentTermsView.setTextColor(Color.BLACK);
		FontUtility.setFontFamily(customContentTermsView, "light");

		termsMarker.setVisibility(View.INVISIBLE);
		giftCardMarker.setVisibility(View.INVISIBLE);
		privacyPolicyMarker.setVisibility(View.INVISIBLE);
		thirdPartyLicencesMarker.setVisibility(View.INVISIBLE);
		customContentTermsMarker.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Select the clicked tab and load its page
		switch (view.getId()) {
		// The ref codes match the phone screen's, so analytics see the same id per page on both
		// layouts.
		case R.id.about_terms_conditions:
			// clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_cu", "About", "pageTouch");
			// The reset must come before the highlight. In the other order the tab just selected
			// would be cleared again.
			resetTabs();
			termsConditionsView.setTextColor(getResources().getColor(R.color.surprise_orange));
			FontUtility.setFontFamily(termsConditionsView, "bold");
			termsMarker.setVisibility(View.VISIBLE);
			webView.loadUrl(getString(R.string.TERMS_CONDITIONS_FEED));
			break;
		case R.id.about_gift_card_terms_conditions:
			// clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_tc", "About", "pageTouch");
			resetTabs();
			giftCardTermsView.setTextColor(getResources().getColor(R.color.surprise_orange));
			FontUtility.setFontFamily(giftCardTermsView, "bold");
			giftCardMarker.setVisibility(View.VISIBLE);
			webView.loadUrl(getString(R.string.TERMS_CONDITIONS_GIFT_CARD_FEED));
			break;
		case R.id.about_privacy_policy:
			// clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_pp", "About", "pageTouch");
			resetTabs();
			privacyPolicyView.setTextColor(getResources().getColor(R.color.surprise_orange));
			FontUtility.setFontFamily(privacyPolicyView, "bold");
			privacyPolicyMarker.setVisibility(View.VISIBLE);
			webView.loadUrl(getString(R.string.PRIVACY_POLICY_FEED));
			break;
		case R.id.about_third_party_licences:
			// clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_3p", "About", "pageTouch");
			resetTabs();
			thirdPartyLicencesView.setTextColor(getResources().getColor(R.color.surprise_orange));
			FontUtility.setFontFamily(thirdPartyLicencesView, "bold");
			thirdPartyLicencesMarker.setVisibility(View.VISIBLE);
			webView.loadUrl(getString(R.string.THIRD_PARTY_LICENCES_FEED));
			break;
		case R.id.about_custom_content_service_terms:
			// clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_ct", "About", "pageTouch");
			resetTabs();
			customContentTermsView.setTextColor(getResources().getColor(R.color.surprise_orange));
			FontUtility.setFontFamily(customContentTermsView, "bold");
			customContentTermsMarker.setVisibility(View.VISIBLE);
			webView.loadUrl(getString(R.string.CUSTOM_CONTENT_SERVICE_TERMS_FEED));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ignore the UI operations if profile pending
		if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
			// Returning here leaves the views and webView null. No listeners are set, so onClick
			// cannot reach them.
			return;
		}
		setContentView(R.layout.menu_main);
		new MenuTray(this, R.layout.activity_about);
		// Find the view
		termsConditionsView = (TextView) findViewById(R.id.about_terms_conditions);
		// set the onclick listener for the button
		termsConditionsView.setOnClickListener(this);
		// Find the view
		giftCardTermsView = (TextView) findViewById(R.id.about_gift_card_terms_conditions);
		// set the onclick listener for the button
		giftCardTermsView.setOnClickListener(this);
		// Find the view
		privacyPolicyView = (TextView) findViewById(R.id.about_privacy_policy);
		// set the onclick listener for the button
		privacyPolicyView.setOnClickListener(this);
		// Find the view
		thirdPartyLicencesView = (TextView) findViewById(R.id.about_third_party_licences);
		// set the onclick listener for the button
		thirdPartyLicencesView.setOnClickListener(this);
		// Find the view
		customContentTermsView = (TextView) findViewById(R.id.about_custom_content_service_terms);
		// set the onclick listener for the button
		customContentTermsView.setOnClickListener(this);

		// Find the markers
		termsMarker = findViewById(R.id.about_terms_conditions_marker);
		giftCardMarker = findViewById(R.id.about_gift_card_terms_conditions_marker);
		privacyPolicyMarker = findViewById(R.id.about_privacy_policy_marker);
		thirdPartyLicencesMarker = findViewById(R.id.about_third_party_licences_marker);
		customContentTermsMarker = findViewById(R.id.about_custom_content_service_terms_marker);
		// Set the default selected text views and markers
		termsConditionsView.setTextColor(getResources().getColor(R.color.surprise_orange));
		FontUtility.setFontFamily(termsConditionsView, "bold");
		termsMarker.setVisibility(View.VISIBLE);
		// Get the WebView from the xml file
		webView = (WebView) findViewById(R.id.web_view);

		// Load the display page
		webView.loadUrl(getString(R.string.TERMS_CONDITIONS_FEED));
	}
}
