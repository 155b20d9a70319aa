/*
 * Runs a dialog-style screen for adding a new contact or editing one passed in as the
 * "EXTRA_CONTACT" extra, and onCreate fixes the mode in editingExisting. Name, email, relationship
 * and, for new contacts, a birthday are collected from the form, turned into JSON and sent through
 * DeleteRequests.updateFriendFeed with this activity as the ResponseListener. The response
 * callbacks dismiss the loading dialog. They then either close the screen with RESULT_OK or, for
 * an occasion removal, drop selectedOccasion from the contact and redraw the list. The
 * relationship is chosen in a picker activity started with request code 1, and occasions are added
 * through NewOccasionActivity, after which the contact is reloaded from SurpriseCache.
 */
package com.amazon.android.surprise.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactsJsonWriter;
import com.amazon.android.surprise.model.Occasion;
import com.amazon.android.surprise.network.DeleteRequests;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.utility.DateUtils;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.dallaza.font.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the date, click and network-response callbacks itself, so one instance is the
 * listener for the form buttons, the date dialog and the update request.
 */
public class AddContactActivity extends DialogActivity implements
        DatePickerDialog.OnDateSetListener, View.OnClickListener, ResponseListener {

    /**
     * Tracks the chosen gender and relationship index. onCreate sets it to FEMALE, edit mode may
     * switch it to whichever list holds the stored relationship, and saving reads its gender to
     * pick the male or female relationship map.
     */
    private RelationshipSelector relationshipHelper = new RelationshipSelector(
            this);

    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;

    Button relationshipButton;
    private Button dateButton;

    /**
     * Stays null until onDateSet runs; while null, no birthday is sent and the date dialog opens
     * on today.
     */
    private Calendar selectedDate;

    /**
     * Shared by every thumbnail load in showOccasions so downloaded occasion images are kept in
     * the disk cache.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).build();

    boolean shownFlag;

    /**
     * Display text of the relationship as returned by the picker or the helper; it is mapped to an
     * API value only when saving.
     */
    private String relationship;
    CompositeContact contact;

    /**
     * Passed unchanged to the tablet relationship picker as the "RELATAION_X" and "RELATAION_Y"
     * extras.
     */
    int relationshipX;
    int relationshipY;

    /**
     * Set in onCreate when a contact extra is present; it chooses update versus create JSON, the
     * success toast text and the metrics keys.
     */
    private boolean editingExisting;
    private Occasion birthdayOccasion;
    /**
     * The occasion whose removal is pending; a status 7 success removes exactly this object from
     * the contact's list.
     */
    Occasion selectedOccasion;

    /**
     * Set when occasions are removed or refreshed so that onBackPressed reports RESULT_OK to the
     * caller.
     */
    boolean contactChanged;

    /**
     * Created right before each update request and dismissed in both response callbacks, which
     * check for null because no request may have run yet.
     */
    LoadingVideoDialog progressDialog;

    /**
     * Rebuilds the occasion list from scratch on each call, inflating one row per occasion and
     * styling it from the category that matches the occasion's external type id.
     */
    private void showOccasions(List<Occasion> occasions) {
        ViewGroup occasionlist = (ViewGroup) findViewById(R.id.occasion_list);
        // Clearing first keeps repeated calls, after a removal or refresh, from duplicating rows.
        occasionlist.removeAllViews();
        for (final Occasion occasion : occasions) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflatedView = inflater.inflate(
                    R.layout.contact_occasion_item, null);
            CategoryData2 category = SurpriseCache.getInstance()
                    .getCategories().findOccasionById(occasion.getExternalTypeId());
            String imageUrl = null;
            // With no matching category the color stays 0 (fully transparent) and imageUrl stays
            // null, so the row gets no tint or image.
            int color = 0;
            if (category != null) {
                imageUrl = CategoryData.buildOccasionUrl(category);
                // The category color is stored without the leading hash, so "FF8800" becomes
                // "#FF8800" for parseColor.
                color = Color.parseColor("#" + category.getBgColor());
            }
            View tile = inflatedView.findViewById(R.id.tile);
            if (tile != null) {
                tile.setBackgroundColor(color);
            }
            final View background = inflatedView.findViewById(R.id.background);
            float radius = (float) ScreenUtil.dpToPx(
                    BaseApplication.getInstance(), 5);
            ShapeDrawable niceDrawable = new ShapeDrawable();
            // RoundRectShape takes an x and a y radius for each of the four corners, hence eight
            // copies of the 5dp radius. The null inset and inner radii give a solid rounded fill.
            niceDrawable.setShape(new RoundRectShape(new float[] { radius,
                    radius, radius, radius, radius, radius, radius, radius },
                    null, null));
            niceDrawable.getPaint().setColor(color);
            background.setBackgroundDrawable(niceDrawable);
            TextView title = ((TextView) inflatedView.findViewById(R.id.title));
            title.setTextColor(Color.WHITE);
            // An empty occasion title falls back to the category title, but only when a category
            // was found; otherwise the empty title is shown.
            if (occasion.getTitle().isEmpty() && category != null) {
                title.setText(category.getTitle());
            } else {
                title.setText(occasion.getTitle());
            }
            ((TextView) inflatedView.findViewById(R.id.date))
                    .setText(DateUtils.toDisplayDate(occasion.getDate()));

            ImageView thumbnail = (ImageView) inflatedView
                    .findViewById(R.id.thumbnail);
            ImageLoader.getInstance().displayImage(imageUrl, thumbnail,
                    imageOptions);

            occasionlist.addView(inflatedView);
            // The occasion is tagged on both the row and its remove button so their click
            // listeners can read which occasion was tapped.
            inflatedView.setTag(occasion);
            ImageButton remove = ((ImageButton) inflatedView
                    .findViewById(R.id.remove_button));
            remove.setTag(occasion);
            remove.setOnClickListener(new AddContactClickListener(this));

            inflatedView.setOnClickListener(new AddContactOccasionClickListener(
                    this));
        }
    }

    @Override
    public final void onError2(int statusCode, String error) {
        // Closes the loading dialog before reporting, so a failed request does not leave the
        // screen blocked behind it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showError(error, statusCode);
    }

    @Override
    public final void onSuccess2(int statusCode, JSONObject result) {
        if(progressDialog != null){ 
            progressDialog.dismiss(); 
        }
        // Status 7 is handled as an occasion removal. The screen stays open and only the list is
        // redrawn, and contactChanged makes a later back press report RESULT_OK.
        if (statusCode == 7) {
            Toast.makeText(this,
                    getResources().getString(R.string.addcontact_remove_occasion), Toast.LENGTH_SHORT)
                    .show();
            contact.getOccasions().remove(selectedOccasion);
            contactChanged = true;
            showOccasions(contact.getOccasions());
        } else if (statusCode == 6) {
            if (editingExisting) {
                Toast.makeText(this,
                        getString(R.string.addcontact_update_toast),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this,
                        getString(R.string.addcontact_contact_added),
                        Toast.LENGTH_LONG).show();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves the relationship and
        // occasions as they were.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
            // RESULT_ID_REFRESH_DATA is the request code used to launch NewOccasionActivity. The
            // contact is re-read from the cache by registry id instead of reusing the copy held
            // here.
            case RESULT_ID_REFRESH_DATA:
                contactChanged = true;
                contact = SurpriseCache.getInstance().getContact(
                        contact.getRegistryId()); // get fresh copy
                showOccasions(contact.getOccasions());
                break;
            case 1:
                // Request code 1 is the relationship picker. Its display text goes on the button,
                // and its RELATIONSHIP_TYPE extra, 0 when absent, indexes Gender.values() to set
                // the helper's gender.
                relationship = data.getStringExtra("RELATIONSHIP");
                relationshipButton.setText(relationship);
                int type = data.getIntExtra("RELATIONSHIP_TYPE", 0);
                relationshipHelper.setGender(Gender.values()[type]);
                break;
            default:
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Tells the caller to refresh when occasions changed, even though the user left without
        // saving.
        if (contactChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.addcontact_date:
            // The dialog opens on the previously picked date if there is one, else today. Calendar
            // months are zero-based, which is what DatePickerDialog expects.
            Calendar currentDate = (selectedDate != null) ? selectedDate
                    : Calendar.getInstance();
            int year = currentDate.get(Calendar.YEAR);
            int month = currentDate.get(Calendar.MONTH);
            int day = currentDate.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
                    year, month, day);

            datePickerDialog.setTitle(R.string.date_hint);
            datePickerDialog.show();
            break;

        case R.id.addcontact_relationship:
            // Tablets use a picker that receives the recorded relationship position, and phones go
            // through GenderPickerActivity. Both return under request code 1.
            if (isTabletSizedScreen()) {
                if(!editingExisting){ 
                        MetricsHelper.recordClickstreamRef("gc_su_addff_new_nco_re",
                                "NewFriend", "pageTouch");
                } else {
                    MetricsHelper.recordClickstreamRef("gc_su_uf_re",
                            "NewFriend", "pageTouch");
                } 
                Intent intent = new Intent(this,
                        RelationshipPickerTabletActivity.class);
                intent.putExtra("RELATAION_X", relationshipX);
                intent.putExtra("RELATAION_Y", relationshipY);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this, GenderPickerActivity.class);
                startActivityForResult(intent, 1);
            }
            break;

        case R.id.add_occasions:
            MetricsHelper.recordClickstreamRef("gc_su_uf_ao",
                    "NewFriend", "pageTouch");

            Intent intent = new Intent(this, NewOccasionActivity.class);
            // The contact is handed over as an extra. On return, the copy here is replaced from
            // the cache rather than read back from the result intent.
            intent.putExtra("EXTRA_CONTACT", contact);
            startActivityForResult(intent, RESULT_ID_REFRESH_DATA);
            break;

        case R.id.add_button:
            if(editingExisting){
                MetricsHelper.recordClickstreamRef("gc_su_uf_ufb", 
                        "NewFriend", "pageTouch");
            } else {  
                MetricsHelper.recordClickstreamRef("gc_su_addff_new_nco_add", 
                        "NewFriend", "pageTouch");
            }
            // At least one of first or last name must be filled in; otherwise the tap is ignored
            // without any message.
            boolean valid = false;
            if (!firstNameField.getText().toString().isEmpty()
                    || !lastNameField.getText().toString().isEmpty()) {
                valid = true;
            }
            if (!valid) {
                return;
            }

            String fname = firstNameField.getText().toString();
            String lname = lastNameField.getText().toString();
            // Joined with a single space even when one part is empty, so a first name "Ana" alone
            // gives "Ana ".
            String fullName = fname + " " + lname;
            String email = emailField.getText().toString();
            // "u" is kept unless the helper's gender is MALE or FEMALE below.
            String gender = "u";

            Occasion selected = null;
            String birthday = null;
            boolean selectedDates = false;
            if (selectedDate != null) {
                birthday = DateUtils.formatDate(selectedDate.getTime());
                selectedDates = true;
            }

            // Per-field metrics are recorded only when creating a contact, once for each field
            // that has text.
            if (!editingExisting) {
                if (fname != null && fname.length() > 0) {
                    MetricsHelper.recordClickstreamRef(
                            "gc_su_addff_new_nco_fn",
                            "NewFriend",
                            "pageTouch");
                }

                if (lname != null && lname.length() > 0) {
                    MetricsHelper.recordClickstreamRef(
                            "gc_su_addff_new_nco_ln",
                            "NewFriend",
                            "pageTouch");
                }
                
                if (email != null && email.length() > 0) {
                    MetricsHelper.recordClickstreamRef(
                            "gc_su_addff_new_nco_em",
                            "NewFriend",
                            "pageTouch");
                }
            }

            // the displayed relationship is mapped to the value the API expects
            String apiRelationship = null;
            if (relationshipHelper.getGender() != Gender.UNKNOWN) {
                if (relationshipHelper.getGender() == Gender.MALE) {
                    // The display text is looked up in the profile's male relationship map and
                    // cast to String. Any exception is logged and leaves apiRelationship null,
                    // although gender is already "m".
                    try {
                        gender = "m";
                        apiRelationship = (String) SurpriseCache.getInstance()
                                .getProfile().getMaleRelationshipTypes().get(relationship);

                        // The API value's index in the helper's list is formatted into the metrics
                        // key, whose pattern depends on edit mode.
                        int index = relationshipHelper
                                .indexOfRelationship(apiRelationship);

                        MetricsHelper.recordClickstreamRef(
                                MetricsHelper.formatWithInt(index,
                                        editingExisting ? "gc_su_uf_re_mo_%d" 
                                                : "gc_su_addff_new_nco_re_mo_%d"),
                                        "NewFriend", "pageTouch");
                    } catch (Exception e) {
                        SurpriseLogger.logError(e);
                    }
                }
                if (relationshipHelper.getGender() == Gender.FEMALE) {
                    try {
                        gender = "f";
                        apiRelationship = (String) SurpriseCache.getInstance()
                                .getProfile().getFemaleRelationshipTypes().get(relationship);
                        int index = relationshipHelper
                                .indexOfRelationship(apiRelationship);

                        MetricsHelper.recordClickstreamRef(MetricsHelper
                                .formatWithInt(index,
                                        editingExisting ? "gc_su_uf_re_fo_%d"
                                                : "gc_su_addff_new_nco_re_fo_%d"),
                                        "NewFriend", "pageTouch");
                    } catch (Exception e) {
                        SurpriseLogger.logError(e);
                    }
                }
            }

            // Edit mode changes the held contact in place and sends it as a one-element list
            // through ContactsJsonWriter.
            if (editingExisting) {
                contact.setName(fullName);
                contact.setEmail(email);
                contact.setRelationship(apiRelationship);
                contact.setGender(gender);

                if (selectedDates) {
                    // Reuses the birthday occasion if one is held. Otherwise it builds one with an
                    // empty id, the annual flag and the profile's default reminder offset, then
                    // sets the formatted date.
                    selected = birthdayOccasion;
                    if (selected == null) {
                        selected = new Occasion();
                        selected.setOccasionId("");
                        selected.setAnnual(true);
                        selected.setExternalTypeId("birthday");
                        selected.setNotifyDays(SurpriseCache.getInstance().getProfile().getDefaultReminderOffset());
                    }
                    selected.setDate(birthday);
                }

                List<CompositeContact> list = new ArrayList<CompositeContact>();
                list.add(contact);
                try {
                    JSONObject values = ContactsJsonWriter
                            .contactsToJson(list);
                    // The loading dialog is shown before the request starts. Request code 6 is
                    // what onSuccess2 checks to finish the screen.
                    progressDialog = new LoadingVideoDialog(this);
                    progressDialog.show();                  
                    new DeleteRequests().updateFriendFeed(this, this,
                            values.toString(),
                            6);
                } catch (JSONException e) {
                    SurpriseLogger.logError(e);
                    // A JSON build failure never reaches the network, and the generic error is
                    // shown with code 40 instead.
                    showError(getString(R.string.generic_error), 40);
                }
            } else {
                // Create mode builds the request by hand: a "contacts" array holding one contact
                // with an empty registryId and, if a date was picked, one annual birthday
                // occasion.
                try {

                    int daysBeforeBirthdays = SurpriseCache.getInstance()
                            .getProfile().getDefaultReminderOffset();
                    JSONObject json = new JSONObject();

                    // This local JSONObject shadows the contact field inside this block.
                    JSONObject contact = new JSONObject();

                    JSONArray occasions = new JSONArray();

                    if (selectedDates) {
                        JSONObject birthdayJson = new JSONObject();
                        birthdayJson.put("date", birthday);
                        birthdayJson.put("title", "Birthday");
                        birthdayJson.put("externalTypeId",
                                "birthday");
                        birthdayJson.put("notifyDays", daysBeforeBirthdays);
                        birthdayJson.put("isAnnual", true);
                        birthdayJson.put("occasionId", "");
                        occasions.put(birthdayJson);
                    }

                    contact.put("occasions", occasions);

                    contact.put("fullName", fullName);
                    // Gender is left out while it is still "u", so only a MALE or FEMALE selection
                    // sends it.
                    if (gender.equalsIgnoreCase("m")
                            || gender.equalsIgnoreCase("f")) {
                        contact.put("gender", gender);
                    }
                    contact.put("registryId", "");

                    if (apiRelationship != null) {
                        contact.put("relationship", apiRelationship);
                    }

                    // getText().toString() yields a string, so email is sent even when the field
                    // is blank, as "".
                    if (email != null) {
                        contact.put("email", email);
                    }

                    JSONArray contacts = new JSONArray();
                    contacts.put(contact);

                    json.put("contacts", contacts);

                    progressDialog = new LoadingVideoDialog(this);
                    progressDialog.show();
                    new DeleteRequests().updateFriendFeed(this, this,
                            json.toString(),
                            6);
                } catch (JSONException e) {
                    SurpriseLogger.logError(e);
                    showError(getString(R.string.generic_error), 40);
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both early returns come before setContentView, so in those cases no form views are bound
        // and none of the listeners below are set.
        if (SurpriseCache.getInstance().isProfilePending()) {
            return;
        }
        if (!isConnected()) {
            return;
        }

        setContentView(R.layout.activity_add_contact);

        // On tablets a KeyboardLayoutListener is registered on the root's view tree with the
        // screen height and the root, body and footer views.
        if (isTabletSizedScreen()) {
            View root = this.findViewById(R.id.root);
            View body = this.findViewById(R.id.body);
            View footer = this.findViewById(R.id.footer);
            int height = ScreenUtil.getScreenHeight(this);
            root.getViewTreeObserver().addOnGlobalLayoutListener(
                    new KeyboardLayoutListener(this, height, root, body,
                            footer));
        }
        this.findViewById(R.id.cancel).setOnClickListener(
                new AddContactDoneListener(this));

        firstNameField = (EditText) findViewById(R.id.addcontact_firstname);
        lastNameField = (EditText) findViewById(R.id.addcontact_lastname);
        emailField = (EditText) findViewById(R.id.addcontact_email);

        // FEMALE is the default gender until the picker returns or an edited contact's
        // relationship is found.
        relationshipHelper.setGender(Gender.FEMALE);

        relationshipButton = (Button) findViewById(R.id.addcontact_relationship);

        relationshipButton.setOnClickListener(this);
        relationshipButton
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new AddContactLayoutListener(this));
        dateButton = (Button) findViewById(R.id.addcontact_date);
        dateButton.setOnClickListener(this);

        Button addContactButton = (Button) findViewById(R.id.add_button);
        addContactButton.setOnClickListener(this);

        // A contact extra switches the screen to edit mode. The button and title change, the
        // fields are prefilled and the birthday picker is replaced by the occasion list.
        contact = getIntent().getParcelableExtra("EXTRA_CONTACT");

        if(contact != null){
            addContactButton.setText(getString(R.string.addcontact_update));
            ((TextView) findViewById(R.id.dialog_title)).setText(getString(R.string.ff_update_contact));
            editingExisting = true;
            
            
            firstNameField.setText(contact.getFirstName());
            lastNameField.setText(contact.getLastName());
            emailField.setText(contact.getEmail());
            String apiRelationship = contact.getRelationship();
            // The stored API value is searched in the male list first, then the female list. If
            // neither holds it, the helper stays FEMALE and receives the negative index.
            if(apiRelationship != null && !apiRelationship.isEmpty()){
                relationshipHelper.setGender(Gender.MALE);
                int index = relationshipHelper.indexOfRelationship(apiRelationship);
                if(index < 0 ){
                    relationshipHelper.setGender(Gender.FEMALE);
                    index = relationshipHelper.indexOfRelationship(apiRelationship);
                }
                relationshipHelper.setSelectedIndex(index);
                
                this.relationship = relationshipHelper.getSelectedRelationship();
                relationshipButton.setText(relationship);
            }
            
            // Edit mode hides the date field, so birthdays are managed through the occasion list
            // instead.
            dateButton.setVisibility(View.GONE);

            findViewById(R.id.addcontact_date_label).setVisibility(View.GONE);
            findViewById(R.id.occasion_list_container).setVisibility(
                    View.VISIBLE);

            findViewById(R.id.add_occasions).setOnClickListener(this);
            showOccasions(contact.getOccasions());

        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // Starts from the current instant and overwrites only year, month and day, so the time of
        // day is when the date was picked. For 2 March the picker gives monthOfYear 2.
        selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, monthOfYear);
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Shown in the device's long date format, while the value sent to the API is formatted
        // separately by DateUtils.formatDate.
        String text = DateFormat.getLongDateFormat(this).format(
                selectedDate.getTime());
        dateButton.setText(text);
    }

}
