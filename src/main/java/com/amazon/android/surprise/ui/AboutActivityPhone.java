/*
 * Shows the phone About menu, where each of five buttons opens one legal or licence page in a
 * separate web screen. onCreate finds the buttons and registers this activity as their click
 * listener. onClick logs a clickstream event for the tapped button, then passes that button's feed
 * URL string and title string to openWebPage. openWebPage starts AboutPhoneWebActivity, which
 * reads the two extras back. If the profile is pending or there is no connection, onCreate returns
 * right after super, so no layout or listener is set.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.dallaza.widgets.L4Button;

/**
 * AboutActivityPhone is UI that provides options to view app metadata: ToS,
 * Licenses, etc. for phone size screens
 */
public class AboutActivityPhone extends BaseActivity implements View.OnClickListener {

	/**
	 * These fields are assigned only when onCreate gets past its guard; they stay null after an
	 * early return.
	 */
	private L4Button termsConditionsButton;
	private L4Button giftCardTermsButton;
	private L4Button privacyPolicyButton;
	private L4Button thirdPartyLicencesButton;
	private L4Button customContentTermsButton;

	/**
	 * Method to open a web screen showing the given url with the given title
	 */
	private void openWebPage(String text, String type) {
		Intent settingOptionIntent = new Intent(AboutActivityPhone.this, AboutPhoneWebActivity.class);
		// The keys "EXTRA_URL" and "EXTRA_TITLE" must match the keys that AboutPhoneWebActivity
		// reads with getStringExtra, or it receives null.
		settingOptionIntent.putExtra("EXTRA_URL", text);
		settingOptionIntent.putExtra("EXTRA_TITLE", type);
		startActivity(settingOptionIntent);
	}

	@Override
	public void onClick(View view) {
		// Respond to button click
		switch (view.getId()) {
		// Every case pairs a clickstream reference with a feed URL and a title. For example,
		// tapping the terms button logs "gc_su_mu_ab_cu" and opens TERMS_CONDITIONS_FEED under the
		// phone terms title.
		case R.id.about_terms_conditions:
			// clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_cu", "About", "pageTouch");
			openWebPage(getString(R.string.TERMS_CONDITIONS_FEED), getString(R.string.about_terms_conditions_phone));
			break;
		case R.id.about_gift_card_terms_conditions:
			// clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_tc", "About", "pageTouch");
			openWebPage(getString(R.string.TERMS_CONDITIONS_GIFT_CARD_FEED), getString(R.string.about_gift_card_terms_conditions_phone));
			break;
		case R.id.about_privacy_policy:
			// clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_pp", "About", "pageTouch");
			openWebPage(getString(R.string.PRIVACY_POLICY_FEED), getString(R.string.about_privacy_policy_phone));
			break;
		case R.id.about_third_party_licences:
			// clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_3p", "About", "pageTouch");
			openWebPage(getString(R.string.THIRD_PARTY_LICENCES_FEED), getString(R.string.about_third_party_licences_phone));
			break;
		case R.id.about_custom_content_service_terms:
			// Clickstream logging
			MetricsHelper.recordClickstreamRef("gc_su_mu_ab_ct", "About", "pageTouch");
			openWebPage(getString(R.string.CUSTOM_CONTENT_SERVICE_TERMS_FEED), getString(R.string.about_custom_content_service_terms_phone));
			break;
		// Clicks from views with any other id are ignored.
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ignore the UI operations if profile pending
		if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
			// Returning here skips setContentView and all listener setup, so none of the buttons
			// react.
			return;
		}
		setContentView(R.layout.menu_main);
		new MenuTray(this, R.layout.activity_about);

		// Listen to click action that relate to the buttons
		termsConditionsButton = (L4Button) findViewById(R.id.about_terms_conditions);
		// The lookups come after MenuTray is built with activity_about; if an id is missing,
		// findViewById returns null and this call throws.
		termsConditionsButton.setOnClickListener(this);
		giftCardTermsButton = (L4Button) findViewById(R.id.about_gift_card_terms_conditions);
		giftCardTermsButton.setOnClickListener(this);
		privacyPolicyButton = (L4Button) findViewById(R.id.about_privacy_policy);
		privacyPolicyButton.setOnClickListener(this);
		thirdPartyLicencesButton = (L4Button) findViewById(R.id.about_third_party_licences);
		thirdPartyLicencesButton.setOnClickListener(this);
		customContentTermsButton = (L4Button) findViewById(R.id.about_custom_content_service_terms);
		customContentTermsButton.setOnClickListener(this);
	}
}
