/*
 * Runs the phone-only second delivery step, reached from CardDeliveryOptionsActivity with the same
 * extras and a Surprise already holding the chosen date. It collects the recipient email, typed or
 * taken from a contact picked with request code 1. It also collects an optional social message
 * when sender and recipient both have ids and the profile supports that channel. It then passes
 * the updated Surprise as "CARDDATA" to RevealPickerActivity, while the 700 and 708 responses look
 * up the sender's id and rebuild the views.
 */
package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.JsonUtils;
import com.amazon.android.surprise.model.ShareChannel;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.model.SurpriseConfig;
import com.amazon.android.surprise.network.RequestType;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.SocialNetworkTask;
import com.amazon.android.surprise.utility.SurpriseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDeliveryOptionsPageTwoActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	private Surprise surprise;
	
	private EditText emailEdit;
	private EditText facebookEdit;
	// Holder views
	
	private View emailButton;
	private View facebookButton;
	
	private String contactName = null;
	private String contactEmail = null;
	private CompositeContact recipient;
	private boolean hasFacebook;
	private ImageButton plusButton;
	private LoadingVideoDialog loadingDialog;
	/**
	 * Filled from the 708 response; while it is null or empty, the social option stays hidden.
	 */
	private String senderFacebookId;

	private void setupViews() {
		findViewById(R.id.cancel_button).setOnClickListener(new DeliveryPageTwoBackClickListener(this));
		findViewById(R.id.next).setOnClickListener(this);

		emailButton = findViewById(R.id.email_button);
		emailButton.setOnClickListener(this);

		emailEdit = (EditText) findViewById(R.id.email_edit);
		// Prefills the email of the contact passed in "RECIPIENT", if there was one.
		emailEdit.setText(contactEmail);

		plusButton = (ImageButton) findViewById(R.id.plus_button);
		plusButton.setOnClickListener(this);

		// Both ids must be non-empty and the profile must list a channel parsing to FACEBOOK; once
		// set, hasFacebook stays true.
		if (senderFacebookId != null && senderFacebookId.length() > 0 
				&& recipient != null && recipient.getFacebookId() != null && recipient.getFacebookId().length() > 0) {
			for (String channel : SurpriseCache.getInstance().getProfile().getSupportedNotificationTypes()) {
				if (SurpriseConfig.parseChannel(channel) == ShareChannel.FACEBOOK) {
					hasFacebook = true;
				}
			}
		}

		facebookButton = findViewById(R.id.facebook_button);
		// The social input is shown only when hasFacebook is set, with a hint built from the
		// recipient's name.
		if (hasFacebook) {
			facebookButton.setVisibility(View.VISIBLE);
			String facebookHint = String.format(getString(R.string.delivery_facebook), contactName);

			facebookEdit = (EditText) findViewById(R.id.facebook_text_view);
			facebookEdit.setHint(facebookHint);
		} else {
			facebookButton.setVisibility(View.GONE);
		}
	}
	
	private void showNoEmailError() {
		Toast.makeText(this, getString(R.string.delivery_no_email_for_contact), Toast.LENGTH_LONG).show();
		emailEdit.setText("");
	}

	@Override
	public final void onError2(final int requestId, String errorMessage) {
		// The request id becomes the error code, so a failed 700 request shows no dialog.
		setupViews();
		loadingDialog.dismiss();
		showError(errorMessage, requestId);
	}

	@Override
	public final void onSuccess2(final int requestId, final JSONObject data) {
		if (requestId == 700) {
			boolean isConnected = false;
			try {
				// A parse failure leaves isConnected false, so the views are still built below.
				isConnected = JsonUtils.optBoolean(data, "isConnected");
			} catch (JSONException e) {
				loadingDialog.dismiss();
				Log.e("AmazonSurprise::", "Error getting connection status.", e);
			}
			if (isConnected) {
				// The sender's id comes from the follow-up request, answered as 708.
				new SocialNetworkTask(this, this, RequestType.GET_ME, 708).execute();
			} else {
				// Do nothing
				setupViews();
				loadingDialog.dismiss();
			}
		} else if (requestId == 708) {
			try {
				// The "response" field is a JSON string parsed a second time; on failure the id is
				// unchanged and the views are rebuilt anyway.
				JSONObject json = new JSONObject(data.getJSONObject("data").getString("response"));
				senderFacebookId = JsonUtils.optString(json, "id");
			} catch (JSONException e) {
				Log.e("AmazonSurprise::", "Error getting sender Facebook Id.", e);
			}
			setupViews();
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String contactId = data.getData().getLastPathSegment();
				
				String emailAddress = SurpriseUtils.getEmailAddress(getContentResolver(), contactId);
				// A null address clears the field and stops; an empty one shows the same toast and
				// leaves the field empty.
				if (emailAddress == null) {
					showNoEmailError();
					return;
				} else if (emailAddress.length() == 0) {
					showNoEmailError();
				}
				emailEdit.setText(emailAddress);
			}
		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.next) {
			String email = emailEdit.getText().toString();
			// An empty field and an invalid address each show their own toast and keep the user on
			// this screen.
			if (email.isEmpty()) {
				Toast.makeText(this, getString(R.string.no_email), Toast.LENGTH_LONG).show();
				return;
			} else if (!isValidEmailAddress(email)) {
				Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_LONG).show();
				return;
			}

			surprise.setRecipientEmail(email);
			
			// Without hasFacebook, both social fields are cleared so no stale values travel on.
			if (hasFacebook) {
				surprise.setFacebookId(recipient.getFacebookId());
				surprise.setFacebookMessage(facebookEdit.getText().toString());
			} else {
				surprise.setFacebookId((String) null);
				surprise.setFacebookMessage((String) null);
			}

			Intent intent = new Intent(this, RevealPickerActivity.class);

			// The incoming extras are copied, and the older "CARDDATA" is replaced by the updated
			// Surprise.
			intent.putExtras(getIntent().getExtras());
			intent.putExtra("CARDDATA", surprise);

			startActivity(intent);

		} else if (view.getId() == R.id.email_button) {
			emailEdit.requestFocus();
		} else if (view.getId() == R.id.plus_button) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseActivity has already handled the offline or pending-profile case, so no layout is
		// set here.
		if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) return;
		
		setFlowShellContentView(R.layout.activity_card_delivery_options_page_two, getString(R.string.delivery_title));

		Bundle extras = getIntent().getExtras();

		// The intent must carry extras and "CARDDATA", since both are dereferenced.
		surprise = (Surprise) extras.getParcelable("CARDDATA");
				
		if (extras.getParcelable("RECIPIENT") != null) {
			CompositeContact contact = (CompositeContact) extras.getParcelable("RECIPIENT");
			if (contact != null) {
				recipient = contact;
				surprise.setRecipientName(contact.getName());
				contactName = contact.getName();
				surprise.setRegistryId(contact.getRegistryId());
				contactEmail = contact.getEmail();
			}
		}

		setupViews();
	}

}
