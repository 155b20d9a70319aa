/*
 * Runs the first delivery step of the card flow. It reads the "CARDDATA" Surprise and an optional
 * "RECIPIENT" contact from the extras, works out an occasion date and a default delivery date one
 * day earlier, and lets the user pick the delivery date on a calendar. On tablets the same screen
 * also collects the recipient email, typed or picked from contacts, and an optional social
 * message, and Next goes straight to RevealPickerActivity. On phones Next goes to
 * CardDeliveryOptionsPageTwoActivity for those fields. In both cases the chosen date is stored on
 * the Surprise and a clickstream ref is recorded, while the 700 and 708 responses look up the
 * sender's id and rebuild the views.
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
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.JsonUtils;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.ShareChannel;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.model.SurpriseConfig;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.RequestType;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.SocialNetworkTask;
import com.amazon.android.surprise.ui.widgets.CalendarChangeListener;
import com.amazon.android.surprise.ui.widgets.CalendarView;
import com.amazon.android.surprise.utility.DateUtils;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.amazon.android.surprise.utility.SurpriseUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDeliveryOptionsActivity extends BaseActivity implements View.OnClickListener, ResponseListener, CalendarChangeListener {
	private Surprise surprise;
	
	private CalendarView calendarView;
	private TextView deliveryDateView;
	/**
	 * Default delivery date, one day before the occasion; setupViews may move it to one year from
	 * today, and onClick measures the chosen date against it.
	 */
	private Calendar minDate;
	private TextView occasionDateView;
	private Calendar occasionDate;
	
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
	 * Filled from the 708 response; the social option is offered only when it is non-empty.
	 */
	private String senderFacebookId;
	/**
	 * True when the date came from neither the tile extras nor the timeline, so today was used;
	 * onClick then records a ref without a day difference.
	 */
	private boolean usingFallbackDate = false;
	

	/**
	 * Whole days from start to end, cut toward zero; for example, 2.5 days gives 2, and end before
	 * start gives a negative or zero value. Either date being null gives 0.
	 */
	private static long daysBetween(Calendar startDate, Calendar endDate) {  
	    if (startDate == null || endDate == null) {
	        return 0L;
	    }
	    long end = endDate.getTimeInMillis();  
	    long start = startDate.getTimeInMillis();  
	    return TimeUnit.MILLISECONDS.toDays(end - start);
	}
	
	/**
	 * Uses the "TILEDATA" tile's date first, then the timeline holiday for the surprise's catalog
	 * id, and finally today with the fallback flag set. For delivery, one day is taken off the
	 * first two results. Only a tile parse error is thrown; holiday lookup errors are logged and
	 * fall through to today.
	 */
	private Calendar resolveDate(Bundle extras, boolean isDelivery) throws ParseException {
		Calendar calendarDate;
		if (extras.getParcelable("TILEDATA") != null) {
			TimelineTile coordinates = (TimelineTile) extras.getParcelable("TILEDATA");
			Date resolvedDate = DateUtils.parseDate(coordinates.getDate());
			calendarDate = Calendar.getInstance();
			calendarDate.setTimeInMillis(resolvedDate.getTime());
			if (isDelivery) {
				calendarDate.add(Calendar.DATE, -1);
			}
		} else {
			try {
				if (surprise != null && surprise.getCatalogId() != null) {
					Calendar resolvedDate = findHolidayDate(SurpriseCache.getInstance().getCategories().findOccasionByName(surprise.getCatalogId()));
					if (resolvedDate != null) {
						calendarDate = resolvedDate;
						if (isDelivery) {
							calendarDate.add(Calendar.DATE, -1);
						}
						return calendarDate;
					}
				}
			} catch (Exception e) {
				SurpriseLogger.logError(e);
			}
			usingFallbackDate = true;
			calendarDate = Calendar.getInstance();
		}
		return calendarDate;
	}
	
	/**
	 * Returns the first HOLIDAY tile whose catalog id matches while ignoring case; a matching tile
	 * with an unparseable date is logged and skipped, so a later match can still win. Returns null
	 * when the category is null or nothing matches.
	 */
	private static Calendar findHolidayDate(CategoryData2 category) {
		if (category != null) {
			String id = category.getCatalogId();
			for (TimelineTile t : SurpriseCache.getInstance().getTimeline().getTiles()) {
				if (t.getCatalogId().equalsIgnoreCase(id) && t.getType() == ListItemType.HOLIDAY) {
					try {
						Date occasionDate = DateUtils.parseDate(t.getDate());
						Calendar calendarDate = Calendar.getInstance();
						calendarDate.setTime(occasionDate);
						return calendarDate;
					} catch (ParseException e) {
						SurpriseLogger.logError(e);
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	private void setupViews() {
		findViewById(R.id.cancel_button).setOnClickListener(new DeliveryBackClickListener(this));
		findViewById(R.id.next).setOnClickListener(this);

		calendarView = (CalendarView) findViewById(R.id.calendar_view);
		calendarView.setCalendarChangeListener(this);
		
		// Midnight today, so a minDate later today still counts as not before today.
		final Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// If minDate is not before today
		if (minDate.compareTo(today) >= 0) {
			long difference = daysBetween(today, minDate);
			if (difference > 365) {
				Calendar datePlusYear = (Calendar) today.clone();
				datePlusYear.add(Calendar.YEAR, 1);
				minDate = datePlusYear;
			}
			calendarView.setSelectedDate(minDate.getTimeInMillis());
		} else {
			calendarView.setSelectedDate(today.getTimeInMillis());
		}
		
		calendarView.setOccasionDate(occasionDate);

		deliveryDateView = (TextView) findViewById(R.id.delivery_date);
		deliveryDateView.setText(DateUtils.formatDate(calendarView.getSelectedDate()));
		
		occasionDateView = (TextView) findViewById(R.id.occasion_date);
		occasionDateView.setText(DateUtils.formatDate(occasionDate.getTimeInMillis()));
		
		// Needs non-empty ids for both sender and recipient, plus a profile channel that parses to
		// FACEBOOK; nothing here sets the flag back to false.
		if (senderFacebookId != null && senderFacebookId.length() > 0
				&& recipient != null && recipient.getFacebookId() != null && recipient.getFacebookId().length() > 0) {
			for (String channel : SurpriseCache.getInstance().getProfile().getSupportedNotificationTypes()) {
				if (SurpriseConfig.parseChannel(channel) == ShareChannel.FACEBOOK) {
					hasFacebook = true;
				}
			}
		}

		// Initialization code for non-phones (tablet changes delivery screen)
		if (isTabletSizedScreen()) {
			// Only the tablet layout has these inputs; on phones they stay null and page two
			// collects them.
			emailButton = findViewById(R.id.email_button);
			emailButton.setOnClickListener(this);

			emailEdit = (EditText) findViewById(R.id.email_edit);
			emailEdit.setText(contactEmail);

			plusButton = (ImageButton) findViewById(R.id.plus_button);
			plusButton.setOnClickListener(this);

			facebookButton = findViewById(R.id.facebook_button);
			if (hasFacebook) {
				facebookButton.setVisibility(View.VISIBLE);
				String facebookHint = String.format(getString(R.string.delivery_facebook), contactName);

				facebookEdit = (EditText) findViewById(R.id.facebook_text_view);
				facebookEdit.setHint(facebookHint);
			} else {
				facebookButton.setVisibility(View.GONE);
			}
		}
	}
	
	private void showNoEmailError() {
		Toast.makeText(this, getString(R.string.delivery_no_email_for_contact), Toast.LENGTH_LONG).show();
		emailEdit.setText("");
	}

	@Override
	public final void onCalendarChanged() {
		// Guards calls that arrive before setupViews has found deliveryDateView.
		if (deliveryDateView != null) {
			deliveryDateView.setText(DateUtils.formatDate(calendarView.getSelectedDate()));
		}
	}

	@Override
	public final void onError2(final int requestId, String errorMessage) {
		setupViews();
		loadingDialog.dismiss();
		showError(errorMessage, requestId);
	}

	@Override
	public final void onSuccess2(final int requestId, final JSONObject data) {
		if (requestId == 700) {
			boolean isConnected = false;
			try {
				// A parse failure leaves isConnected false, so the else branch below still builds
				// the views.
				isConnected = JsonUtils.optBoolean(data, "isConnected");
			} catch (JSONException e) {
				loadingDialog.dismiss();
				Log.e("AmazonSurprise::", "Error getting connection status.", e);
			}
			if (isConnected) {
				new SocialNetworkTask(this, this, RequestType.GET_ME, 708).execute();
			} else {
				// Do nothing
				setupViews();
				loadingDialog.dismiss();
			}
		} else if (requestId == 708) {
			try {
				// The "response" field holds JSON as a string and is parsed again; on failure
				// senderFacebookId is unchanged, but the views are still built.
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
				// Code 1 comes from the contact picker started by plus_button; the picked
				// contact's id is the last segment of the returned URI.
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
			Intent intent;
			
			if (isTabletSizedScreen()) {
				
				// Tablets validate the email here: an empty field and an invalid address each show
				// their own toast and stay on this screen.
				String email = emailEdit.getText().toString();
				if (email.isEmpty()) {
					Toast.makeText(this, getString(R.string.no_email), Toast.LENGTH_LONG).show();
					return;
				} else if (!isValidEmailAddress(email)) {
					Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_LONG).show();
					return;
				}

				intent = new Intent(this, RevealPickerActivity.class);

				surprise.setRecipientEmail(email);
				
				// Pick up facebook info for the recipient
				if (recipient != null) {
					surprise.setFacebookId(recipient.getFacebookId());
				}
				
				// This branch sets the final values: without hasFacebook, the id copied from the
				// recipient above is cleared to null along with the message.
				if (hasFacebook) {
					surprise.setFacebookId(recipient.getFacebookId());
					surprise.setFacebookMessage(facebookEdit.getText().toString());
				} else {
					surprise.setFacebookId((String) null);
					surprise.setFacebookMessage((String) null);
				}
			} else {
				intent = new Intent(this, CardDeliveryOptionsPageTwoActivity.class);
			}
			
			// Pass along the incoming extras
			intent.putExtras(getIntent().getExtras());
			
			long delivery = calendarView.getSelectedDate();
			// The date is stored as a four-digit year, two-digit month and two-digit day joined by
			// hyphens.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			surprise.setDeliveryDate(format.format(delivery));
			intent.putExtra("CARDDATA", surprise);
			
			try {
				if (usingFallbackDate) {
					String ref = MetricsHelper.formatCalendar(surprise.getDeliveryCalendar(), "gc_su_de_ct_%s_no_con");
					MetricsHelper.recordClickstreamRef(ref, "Delivery", "pageTouch");
				} else {
					Calendar calendar = surprise.getDeliveryCalendar();
					// Days from the default delivery date to the chosen one; picking three days
					// after the default records 3, and picking earlier records a negative number.
					int difference = (int) daysBetween(minDate, calendar);
					String ref = MetricsHelper.formatCalendarWithInt(calendar, difference, "gc_su_de_ct_%s_%d");
					MetricsHelper.recordClickstreamRef(ref, "Delivery", "pageTouch");
				}
			} catch (Exception e) {
				SurpriseLogger.logError(e);
			}
			
			startActivity(intent);

		} else if (view.getId() == R.id.email_button) {
			emailEdit.requestFocus();
		} else if (view.getId() == R.id.plus_button) {
			MetricsHelper.recordClickstreamRef("gc_su_de_cm", "Delivery", "pageTouch");
			// Pick a contact from the list
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseActivity has already opened the disconnected screen or will send the user home, so
		// no layout is set and the fields stay null.
		if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) return;
		
		setFlowShellContentView(R.layout.activity_card_delivery_options, getString(R.string.delivery_title));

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
		
		try {
			// Each date is resolved on its own, so delivery is the occasion minus one day. A tile
			// parse error makes both dates today and sets the fallback flag.
			minDate = resolveDate(extras, true);
			occasionDate = resolveDate(extras, false);
		} catch (ParseException e) {
			SurpriseLogger.logError(e);
			usingFallbackDate = true;
			minDate = Calendar.getInstance();
			occasionDate = Calendar.getInstance();
		}

		isTabletSizedScreen();

		setupViews();
	}

}
