/*
 * Shows the confirmation screen for a surprise passed in as the "CARDDATA" extra, filling in the
 * recipient's name, card image, gift amount, delivery date and email. It looks up the matching
 * cached contact and offers a "remember this occasion" option only when that contact exists and
 * lacks this occasion type. Leaving the screen through either button or Back first optionally
 * saves the occasion to the contact, then starts the chosen screen as a fresh task. Gift value
 * margins and the tablet separator are adjusted once the window gains focus, when laid-out
 * positions can be read.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactsJsonWriter;
import com.amazon.android.surprise.model.Occasion;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.network.DeleteRequests;
import com.amazon.android.surprise.ui.widgets.MenuSection;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.dallaza.font.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderReviewActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Prefix for clickstream references; each button click appends its own suffix ("_tl" or
	 * "_hs").
	 */
	private static final String STAGE = "gc_su_c";
	private static final String PAGE = "Confrimation";
	
	private CheckBox rememberOccasion;
	private LinearLayout rememberWrapper;
	private CompositeContact contact;
	private Surprise surprise;
	private DisplayImageOptions imageOptions;
	/**
	 * Set by goToOccasions or the home click just before saveOccasionAndStart, which launches
	 * whatever it holds.
	 */
	private Intent nextIntent;
	
	private void goToOccasions() {
		nextIntent = new Intent(this, YourOccasionsActivity.class);
		// NEW_TASK with CLEAR_TASK makes the occasions screen replace the whole back stack instead
		// of stacking on top of this one.
		nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
							Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Each extra is added only when present, so the next screen sees a missing extra rather
		// than a null value.
		if (surprise.getRegistryId() != null) {
			nextIntent
				.putExtra("EXTRA_REQUEST_RELATIONSHIP_CONTACT",
						  surprise.getRegistryId());
		}
		if (surprise.getCatalogId() != null) {
			nextIntent
				.putExtra("EXTRA_REQUEST_RELATIONSHIP_CATALOGID",
						  surprise.getCatalogId());
		}
		MenuTray.setCurrentSection(MenuSection.OCCASIONS);
		saveOccasionAndStart();
	}
	
	/**
	 * Saves an occasion only if the remember option was shown and ticked; the next screen is
	 * started in every case, even after a save error.
	 */
	private void saveOccasionAndStart() {
		
		if (rememberWrapper.getVisibility() == View.VISIBLE) {
			if (rememberOccasion.isChecked()) {
				try {
					// The occasion category is matched by the surprise's catalog id, which also
					// serves as the occasion type id in onCreate.
					CategoryData2 category =
						SurpriseCache.getInstance().getCategories()
							.findOccasionByName(surprise.getCatalogId());
					Occasion occasion = new Occasion();
					occasion.setDate(surprise.getDeliveryDate());
					// The saved occasion repeats yearly on the delivery date and uses the
					// profile's default reminder offset.
					occasion.setAnnual(true);
					occasion.setExternalTypeId(category.getExternalTypeId());
					occasion.setNotifyDays(SurpriseCache.getInstance()
											   .getProfile()
											   .getDefaultReminderOffset());
					occasion.setTitle(category.getTitle());
					// An empty id marks a new occasion that the server has not yet assigned.
					occasion.setOccasionId("");
					if (contact != null) {
						contact.addOccasion(occasion);
						JSONObject json = ContactsJsonWriter
											  .contactToJson(contact);
						DeleteRequests dr = new DeleteRequests();
						dr.updateFriendFeed(this, null, json.toString(),
											50);
					}
				} catch (JSONException je) {
					SurpriseLogger.logError(je);
					showError(getString(R.string.generic_error),
							  40);
				}
			}
		}
		
		startActivity(nextIntent);
	}

	@Override
	public void onBackPressed() {
		// Back navigates to the occasions screen (and may save the occasion) instead of just
		// closing this screen.
		goToOccasions();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.your_occasions) {
			MetricsHelper.recordClickstreamRef(STAGE + "_tl", PAGE,
											   "pageTouch");
			goToOccasions();
		} else if (v.getId() == R.id.home) {
			MetricsHelper.recordClickstreamRef(STAGE + "_hs", PAGE,
											   "pageTouch");
			nextIntent = new Intent(this, HomeActivity.class);
			nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
								Intent.FLAG_ACTIVITY_CLEAR_TASK);
			MenuTray.setCurrentSection(MenuSection.HOME);
			saveOccasionAndStart();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurpriseCache cache = SurpriseCache.getInstance();
		// When the profile is still loading or there is no connection nothing is inflated and
		// surprise stays null, which onWindowFocusChanged checks before touching views.
		if ((cache.isProfilePending() == false)
			&& (isConnected() == true)) {
			setContentView(R.layout.activity_order_review);
			
			surprise = getIntent().getExtras().getParcelable("CARDDATA");
			
			imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
			
			findViewById(R.id.your_occasions).setOnClickListener(this);
			findViewById(R.id.home).setOnClickListener(this);
			
			// Set the recipient name
			TextView subheader = (TextView)findViewById(R.id.subheader);
			String text = subheader.getText().toString();
			// The layout's subheader text carries a "NAME" placeholder that is swapped for the
			// recipient's first name.
			text = text.replace("NAME", surprise.getRecipientFirstName());
			subheader.setText(text);
			
			// Set the occasion image
			ImageView image = (ImageView)findViewById(R.id.cardImage);
			String imageUrl = surprise.getOccasionTitle();
			if (image != null) {
				ImageLoader.getInstance().displayImage(imageUrl, image, imageOptions);
			}
			
			// Set the gift card amount
			TextView nogctext = (TextView)findViewById(R.id.nogctext);
			TextView gcvalue = (TextView)findViewById(R.id.gcvalue);
			ImageView gcimage = (ImageView)findViewById(R.id.gcimage);
			// A zero amount shows the "no gift card" text and hides both the card image and the
			// value.
			if (surprise.getGiftAmount() == 0) {
				nogctext.setVisibility(View.VISIBLE);
				gcimage.setVisibility(View.GONE);
				gcvalue.setVisibility(View.GONE);
			} else {
				nogctext.setVisibility(View.GONE);
				gcimage.setVisibility(View.VISIBLE);
				gcvalue.setVisibility(View.VISIBLE);
				gcvalue.setText(surprise.formatGiftAmount());
			}
			
			// Set the review delivery date and email address
			TextView deliverydate =
				(TextView)findViewById(R.id.review_delivery_date);
			deliverydate.setText(surprise.getFormattedDeliveryDate());
			
			TextView emailaddr = (TextView)findViewById(R.id.review_emailaddr);
			emailaddr.setText(surprise.getRecipientEmail());
			
			// get the remember occasion stuff
			rememberOccasion = (CheckBox)findViewById(R.id.remember_occasion);
			rememberWrapper
				= (LinearLayout)findViewById(R.id.remember_occasion_wrapper);
			
			boolean setOccasionInvisible = false;
			
			// find the contact that is associated with this card (if any)
			contact = null;
			// The contact is matched by registry id when the surprise has one, otherwise by
			// recipient email; the first match in the cache wins.
			String registryId = surprise.getRegistryId();
			if (registryId != null) {
				for (CompositeContact c : cache.getContacts()) {
					if (c.getRegistryId().equals(registryId)) {
						contact = c;
						break;
					}
				}
			} else {
				for (CompositeContact c : cache.getContacts()) {
					if (c.getEmail().equals(surprise.getRecipientEmail())) {
						contact = c;
						break;
					}
				}
			}
			
			// get the type id for this card, and check if this contact
			// already has this occasion; without a contact there is
			// nothing to remember it for
			String typeId = surprise.getCatalogId();
			// The remember option is hidden when no contact matched or when the contact already
			// has an occasion of this type, so an occasion is never added twice this way.
			if (contact != null) {
				for (Occasion o : contact.getOccasions()) {
					if (o.getExternalTypeId().equals(typeId)) {
						setOccasionInvisible = true;
						break;
					}
				}
			} else {
				setOccasionInvisible = true;
			}
			if (setOccasionInvisible == false) {
				rememberWrapper.setVisibility(View.VISIBLE);
			} else {
				rememberWrapper.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Null when onCreate skipped setup, in which case none of the views below exist.
		if (surprise == null) {
			return;
		}
		
		int[] location = new int[2];
		
		findViewById(R.id.gc_group).getLocationOnScreen(location);
		// Only the x coordinate is used; the difference between image and group gives the image's
		// left offset inside the group.
		int groupLoc = location[0];
		
		ImageView gcimage = (ImageView)findViewById(R.id.gcimage);
		gcimage.getLocationOnScreen(location);
		int imageLoc = location[0];
		
		TextView gcvalue = (TextView)findViewById(R.id.gcvalue);
		RelativeLayout.LayoutParams rlp =
			(RelativeLayout.LayoutParams)(gcvalue.getLayoutParams());
		
		if (isTabletSizedScreen()) {
			// The value's left margin is that offset plus a small gap, e.g. group at x=100 and
			// image at x=160 gives 60px plus 8dp on tablets (5dp otherwise); top margin is 5dp or
			// 3dp.
			rlp.setMargins(imageLoc - groupLoc
						   + ScreenUtil.dpToPx(BaseApplication.getInstance(), 8),
						   ScreenUtil.dpToPx(BaseApplication.getInstance(), 5), 0, 0);
		} else {
			rlp.setMargins(imageLoc - groupLoc
						   + ScreenUtil.dpToPx(BaseApplication.getInstance(), 5),
						   ScreenUtil.dpToPx(BaseApplication.getInstance(), 3), 0, 0);
		}
		
		gcvalue.setLayoutParams(rlp);
		
		if (isTabletSizedScreen() == true) {
			RelativeLayout leftpanel = (RelativeLayout)findViewById(R.id.left_panel);
			RelativeLayout rightpanel = (RelativeLayout)findViewById(R.id.right_panel);
			ImageView separator = (ImageView)findViewById(R.id.separator);
			
			// On tablets, when the right panel is taller the separator is moved below it so it
			// does not overlap that panel.
			if (rightpanel.getHeight() > leftpanel.getHeight()) {
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)separator.getLayoutParams();
				layout.addRule(RelativeLayout.BELOW, R.id.right_panel);
				separator.setLayoutParams(layout);
			}
		}
	}
}
