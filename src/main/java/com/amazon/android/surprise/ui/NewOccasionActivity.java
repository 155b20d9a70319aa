/*
 * Adds an occasion to a contact, or edits one, through a dialog-style form with recipient,
 * occasion type, date, reminder and an annual toggle. onCreate picks the mode from the intent
 * extras and fills the form. The type comes back from OccasionPickerActivity and the recipient
 * from RecipientPickerActivity through onActivityResult, while the date and reminder come from
 * dialogs opened by showPickerDialog. The add button checks the form, adds the occasion to a
 * parcel copy of the recipient, serializes the copy and sends it; onSuccess2 then makes the copy
 * the recipient and returns it to the caller under EXTRA_CONTACT. The calendar, month, day, year
 * and dateSelected fields are shared by the loading, picking and saving steps.
 */
package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amazon.android.surprise.AppSettings;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactsJsonWriter;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.Occasion;
import com.amazon.android.surprise.model.TimelineOccasionTile;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.network.DeleteRequests;
import com.amazon.android.surprise.network.NotificationTask;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.utility.DateUtils;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.dallaza.font.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOccasionActivity extends DialogActivity implements
        DatePickerDialog.OnDateSetListener, View.OnClickListener, ResponseListener {

    /**
     * Zero-pads to two digits for the yyyy-MM-dd string built on save: 7 gives "07", while 12
     * stays "12".
     */
    private static String padTwoDigits(final int x) {
        return x < 10 ? "0" + Integer.toString(x) : Integer.toString(x);
    }

    /**
     * Makes a deep copy by writing the contact to a Parcel and reading it back, so the save can
     * change the copy while recipient stays as it was until the server accepts the update. The
     * finally block recycles the parcel even when the read throws.
     */
    private static CompositeContact copyContact(final CompositeContact contact) {
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(contact, 0);
            // Rewinds to the start, because writing leaves the position at the end and a read from
            // there would find no data.
            parcel.setDataPosition(0);
            return parcel.readParcelable(CompositeContact.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Id of the occasion being edited, taken from the loaded occasion in onCreate; it stays null
     * when adding, and the save then sends an empty id.
     */
    private String note;

    private Button forButton;
    private Button typeButton;
    private Button dateButton;
    private Button notifyButton;
    /**
     * Date used when the user has not touched the date picker: today on start, or a holiday or
     * loaded occasion date. The save formats it only while dateSelected is false.
     */
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private EditText nameEdit;
    private TextView nameLabel;
    private ToggleButton annualToggle;

    /**
     * Date chosen in the picker; month is zero-based as in Calendar, and onDateSet chooses year so
     * that the date is not in the past.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Contact the occasion belongs to; pendingRecipient holds the updated copy sent to the server
     * and replaces recipient in onSuccess2.
     */
    private CompositeContact recipient;
    private CompositeContact pendingRecipient;
    private LoadingVideoDialog loadingDialog;

    /**
     * Set once onDateSet runs; from then on the save builds the date from year, month and day
     * instead of from calendar.
     */
    private boolean dateSelected;
    boolean flag;

    /**
     * True when onCreate loaded an existing occasion; it only chooses between the edited and added
     * toasts in onSuccess2.
     */
    private boolean editMode;

    private CategoryData2 occasionType;
    private String recipientName;
    /**
     * Display form (full month name and day, default locale) of the saved date, set in onClick and
     * shown in the added toast.
     */
    private String formattedDate;

    // Index of the selected notify option; -1 means the profile's default.
    int selectedTypeIndex = -1;

    /**
     * Looks the category up by name in the cached categories, shows it on the type button and
     * keeps it in occasionType; the custom name field and its label are visible only for the other
     * occasion. It then scans the cached timeline for a HOLIDAY tile with the same catalog id,
     * ignoring case, and moves calendar and the date button to that tile's date; with several
     * matches the last one wins. month, day and dateSelected are left untouched.
     */
    private void loadOccasion(final String occasionTypeName) {
        occasionType =
                SurpriseCache.getInstance().getCategories()
                        .findOccasionByName(occasionTypeName);

        typeButton.setText(occasionType.getTitle());
        typeButton.setTag(occasionType);

        if (occasionType.isOtherOccasion()) {
            nameEdit.setVisibility(View.VISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
        } else {
            nameEdit.setVisibility(View.GONE);
            nameLabel.setVisibility(View.GONE);
        }

        final String catalogId = occasionType.getCatalogId();

        // use the date of a matching holiday from the timeline
        final List<TimelineTile> timeline =
                SurpriseCache.getInstance().getTimeline().getTiles();

        for (TimelineTile t : timeline) {

            if (t.getCatalogId().equalsIgnoreCase(catalogId)
                    && (t.getType() == ListItemType.HOLIDAY)) {

                try {
                    final Date holidayDate =
                            DateUtils.parseDate(t.getDate());
                    calendar.setTime(holidayDate);
                    updateDateButton();

                } catch (final ParseException e) {
                    SurpriseLogger.logError(e);
                }
            }

        }
    }

    /**
     * Shows calendar as a full month name followed by the day of month, with US month names,
     * unlike dateFormat, which follows the default locale.
     */
    private void updateDateButton() {
        if (calendar != null) {

            final SimpleDateFormat formatter =
                    new SimpleDateFormat("MMMM d", Locale.US);
            final String date = formatter.format(calendar.getTime());
            dateButton.setText(date);
        }

    }

    /**
     * Id 3 opens the date picker seeded with month and day only, and it reports back through
     * onDateSet; id 4 lists the profile's reminder titles. Any other id does nothing.
     */
    private void showPickerDialog(final int id) {

        if (id == 3) {
            // date selector
            DatePickerFragment newFragment = new DatePickerFragment();
            final Bundle args = new Bundle();
            args.putInt("month", month);
            args.putInt("day", day);
            newFragment.setArguments(args);
            newFragment.setOnDateSetListener(NewOccasionActivity.this);
            newFragment.show(getSupportFragmentManager(), "datePicker");

        } else if (id == 4) {
            // remind me selector
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.occasion_notify_me).setItems(notifyOptions(),
                    new NewOccasionPickListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Reads the reminder titles from the cached profile on each call, so an index into the result
     * follows the profile's current list.
     */
    private static String[] notifyOptions() {
        return SurpriseCache.getInstance().getProfile().getReminderTitles()
                .toArray(new String[]{});
    }

    /**
     * The button text is later used as the key into the profile's reminder offsets on save, so it
     * has to be one of the profile's reminder titles.
     */
    final void updateNotifyButton() {
        // -1 means no option was picked, so the profile's default is shown.
        if (selectedTypeIndex == -1) {
            notifyButton
                    .setText(SurpriseCache.getInstance().getProfile().getDefaultReminderTitle());

        } else {

            final String occasionType = notifyOptions()[selectedTypeIndex];
            notifyButton.setText(occasionType);
        }
    }

    /**
     * Closes the loading dialog opened by the save and shows the request's error; the form stays
     * open so the user can try again.
     */
    @Override
    public final void onError2(final int type, final String error) {

        loadingDialog.dismiss();
        showError(error, type);
    }

    /**
     * Runs after the contact update succeeds. When occasion reminders are on with a positive day
     * count, a NotificationTask is started with that count. A toast then reports the edit or the
     * addition, and the activity finishes with the updated contact.
     */
    @Override
    public final void onSuccess2(final int action, final JSONObject response) {

        final int reminderDays = AppSettings.getOccasionReminderDays();

        if (AppSettings.isOccasionReminders() && (reminderDays > 0)) {
            new NotificationTask().execute(reminderDays);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (editMode) {
            Toast.makeText(this, getString(R.string.occasion_edited),
                    Toast.LENGTH_LONG).show();
        } else {

            String occasion = occasionType.getTitle();

            // For the other catalog id, the toast uses the typed name and falls back to the
            // generic occasion word when that name is empty.
            if (occasionType.getCatalogId().equalsIgnoreCase("other")) {
                occasion = nameEdit.getText().toString();

                if ((occasion == null) || (occasion.length() <= 0)) {
                    occasion = getString(R.string.occasion);
                }
            }
            Toast.makeText(
                    this,
                    String.format(getString(R.string.occasion_added),
                            recipientName, occasion, formattedDate),
                    Toast.LENGTH_LONG).show();
        }

        // Only at this point does the copy with the new occasion replace recipient, so a failed
        // request leaves recipient unchanged.
        if (pendingRecipient != null) {
            recipient = pendingRecipient;
        }
        final Intent i = new Intent();
        i.putExtra("EXTRA_CONTACT", recipient);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * Request 1 is the occasion picker, which returns a catalog id under ActivityResult; request 2
     * is the recipient picker, which returns a contact under RECIPIENT. Results other than
     * RESULT_OK are ignored, and request 1 returns before reaching super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        if (resultCode == RESULT_OK) {
            final Bundle b = intent.getExtras();
            switch (requestCode) {
            case 1:

                final String occasionType = b.getString("ActivityResult");

                MetricsHelper.recordClickstreamRef(
                        MetricsHelper.formatString(occasionType,
                                "gc_su_occ_ot_co_%s"), "AddNewOccasion",
                        "pageTouch");

                loadOccasion(occasionType);

                return;
            case 2:
                if (resultCode == RESULT_OK) {
                    recipient =
                            intent.getParcelableExtra("RECIPIENT");
                    // The for button now names the chosen contact, which also lets the hint check
                    // on save pass.
                    forButton.setText(recipient.getName());
                }

            }

            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.occasion_type:
            final Intent i =
                    new Intent(this, OccasionPickerActivity.class);
            // Request code 1 routes the chosen catalog id to loadOccasion in onActivityResult.
            startActivityForResult(i, 1);
            break;

        case R.id.occasion_date:
            MetricsHelper.recordClickstreamRef("gc_su_occ_da",
                    "AddNewOccasion",
                    "pageTouch");
            showPickerDialog(3);
            break;
        case R.id.occasion_notify_me:
            showPickerDialog(4);
            break;
        // Saving requires a chosen recipient, a set occasion type, and a non-empty name for the
        // other occasion; only the first two failures show an alert.
        case R.id.add_button:

            boolean isValid = true;

            if (forButton == null) {
                isValid = false;
            } else {
                String forString = forButton.getText().toString();

                // A recipient counts as missing only while the field is null and the for button
                // still shows its hint text.
                if ((recipient == null)
                        && forString.equalsIgnoreCase(getString(R.string.occasion_for_hint))) {

                    isValid = false;

                    // alert to select a person
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.occasion_select_person))
                            .setPositiveButton(getString(R.string.ok),
                                    new NewOccasionDialogCancelListener(this));
                    builder.create().show();

                } else {
                    recipientName = recipient.getName();

                    if (occasionType == null) {
                        isValid = false;

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getString(R.string.occasion_select_occasion_type))
                                .setPositiveButton(getString(R.string.ok),
                                        new NewOccasionDialogCancelAltListener(this));
                        builder.create().show();

                    } else if (occasionType.isOtherOccasion()) {

                        // An empty custom name blocks the save without any message.
                        if (nameEdit.getText().toString().isEmpty()) {
                            isValid = false;

                        }
                    }
                }
            }

            if (isValid) {

                final String type = occasionType.getExternalTypeId();
                // Maps the reminder title shown on the notify button to its day offset in the
                // profile, so the button text has to match a key there.
                final int notifyDays =
                        SurpriseCache.getInstance().getProfile().getReminderOffsets()
                                .get(notifyButton.getText().toString());
                final boolean annual = annualToggle.isChecked();

                // Records one of two clickstream events, depending on whether the annual toggle is
                // on.
                if (annual) {
                    MetricsHelper.recordClickstreamRef("gc_su_occ_ao_1",
                            "AddNewOccasion",
                            "pageTouch");
                } else {
                    MetricsHelper.recordClickstreamRef("gc_su_occ_ao_2",
                            "AddNewOccasion",
                            "pageTouch");
                }

                String occasion;
                // The other occasion is saved under the typed name, shortened when it runs past 50
                // characters; every other type uses its category title.
                if (occasionType.isOtherOccasion()) {
                    occasion = nameEdit.getText().toString();
                    if (occasion.length() > 50) {
                        occasion = occasion.substring(0, 49);
                    }
                } else {
                    occasion = occasionType.getTitle();
                }

                // This local formattedDate is the yyyy-MM-dd string sent to the server and hides
                // the field, which gets the display form below. Because Calendar months start at
                // 0, month 2 and day 5 give "-03-05" after the year.
                final String formattedDate;

                if (dateSelected) {

                    formattedDate = year + "-" +
                            padTwoDigits((month + 1))
                            + "-" + padTwoDigits(day);
                } else if (calendar != null) {

                    final Date d = calendar.getTime();
                    formattedDate = DateUtils.formatDate(d);
                } else {
                    formattedDate = null;
                }

                // Parses the server string again to fill the display field used by the added
                // toast; a parse failure is only logged and leaves the field as it was.
                try {
                    final SimpleDateFormat sdf =
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    final Date date = sdf.parse(formattedDate);
                    this.formattedDate = dateFormat.format(date);

                } catch (final ParseException e) {
                    Log.e("AmazonSurprise::", "Date parsing error.", e);
                }

                MetricsHelper.recordClickstreamRef("gc_su_occ_add",
                        "AddNewOccasion",
                        "pageTouch");

                try {

                    final Occasion occ = new Occasion();
                    occ.setDate(formattedDate);
                    occ.setAnnual(annual);
                    occ.setExternalTypeId(type);
                    occ.setNotifyDays(notifyDays);
                    occ.setTitle(occasion);

                    // Sends an empty id when adding and the loaded occasion's id when editing.
                    if (note == null) {
                        occ.setOccasionId("");

                    } else {
                        occ.setOccasionId(note);
                    }

                    // The occasion is added to a copy of the contact, and then the whole copy
                    // is serialized and sent. The copy replaces the contact once the save succeeds.
                    final CompositeContact updated = copyContact(recipient);
                    updated.addOccasion(occ);

                    final JSONObject contactsJson =
                            ContactsJsonWriter.contactToJson(updated);
                    // pendingRecipient is set only after serialization succeeds, so a
                    // JSONException leaves it as it was.
                    pendingRecipient = updated;
                    loadingDialog = new LoadingVideoDialog(this);
                    loadingDialog.show();
                    // Sends the whole updated contact as JSON with action code 6. The activity is
                    // passed in, and its ResponseListener methods onSuccess2 and onError2 close
                    // the loading dialog.
                    new DeleteRequests().updateFriendFeed(this, this,
                            contactsJson.toString(),
                            6);

                } catch (final JSONException e) {
                    SurpriseLogger.logError(e);
                    // A serialization failure shows the generic error with code 40, and no request
                    // is sent.
                    showError(getString(R.string.generic_error),
                            40);
                }
            }
            break;

        case R.id.occasion_for:
            MetricsHelper.recordClickstreamRef("gc_su_occ_wo_sp",
                    "AddNewOccasion",
                    "pageTouch");
            // Request code 2 ties the result to the recipient branch of onActivityResult.
            startActivityForResult(new Intent(this, RecipientPickerActivity.class), 2);
            break;

        }
    }

    /**
     * Returns before setContentView when the profile is still pending or there is no connection,
     * so no view field is set up in that case. Otherwise it sets the annual toggle on and the date
     * to today, then fills the form from the intent in one of three modes. TIMELINE_DATA edits a
     * timeline occasion, EXTRA_CONTACT with EXTRA_OCCASION edits that contact's occasion, and
     * anything else adds a new occasion, preselecting EXTRA_CATALOGID if it is given and showing
     * the default reminder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }
        setContentView(R.layout.activity_new_occasion);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        findViewById(R.id.cancel).setOnClickListener(
                new NewOccasionCloseListener(this));

        // On tablet-sized screens, a global layout listener is handed the screen height and the
        // root, body and footer views.
        if (isTabletSizedScreen()) {
            final View root = findViewById(R.id.root);
            final View body = findViewById(R.id.body);
            final View footer = findViewById(R.id.footer);
            final int screenHeight = ScreenUtil.getScreenHeight(this);

            final ViewTreeObserver vto = root.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new NewOccasionLayoutListener(this, screenHeight, root, body, footer));
        }

        nameEdit = (EditText) findViewById(R.id.occasion_name);
        nameLabel = (TextView) findViewById(R.id.occasion_name_label);

        annualToggle =
                (ToggleButton) this.findViewById(R.id.occasion_annual);
        annualToggle.setChecked(true);

        forButton =
                (Button) this.findViewById(R.id.occasion_for);
        forButton.setOnClickListener(this);

        typeButton =
                (Button) this.findViewById(R.id.occasion_type);
        typeButton.setOnClickListener(this);

        dateFormat = new SimpleDateFormat("MMMM d", Locale.getDefault());
        // month and day start at today so the date picker opens there; year stays 0 until
        // onDateSet runs.
        calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        dateButton =
                (Button) this.findViewById(R.id.occasion_date);
        dateButton.setOnClickListener(this);
        dateButton.setText(dateFormat.format(calendar.getTime()));

        notifyButton =
                (Button) this.findViewById(R.id.occasion_notify_me);
        notifyButton.setOnClickListener(this);
        final Button addButton =
                (Button) findViewById(R.id.add_button);
        addButton.setOnClickListener(this);

        final Intent data = getIntent();
        final TimelineOccasionTile timelineOccasion =
                data.getParcelableExtra("TIMELINE_DATA");
        recipient = data.getParcelableExtra("EXTRA_CONTACT");
        final Occasion contactOccasion =
                data.getParcelableExtra("EXTRA_OCCASION");

        final String defaultOccasionType =
                data.getStringExtra("EXTRA_CATALOGID");

        // Editing from a timeline tile takes the contact from the cache by the tile's registry id
        // rather than from EXTRA_CONTACT, and hides the for row so the recipient cannot be
        // changed.
        if (timelineOccasion != null) {
            editMode = true;

            recipient = SurpriseCache.getInstance().getContact(timelineOccasion.getRegistryId());

            forButton.setVisibility(View.GONE);
            findViewById(R.id.occasion_for_label).setVisibility(
                    View.GONE);

            loadOccasion(timelineOccasion.getCatalogId());

            if (occasionType.isOtherOccasion()) {
                nameEdit.setText(timelineOccasion.getTitle());
            }

            // A fresh calendar replaces any holiday date that loadOccasion set, so the occasion's
            // own date wins; if that date fails to parse, today is used.
            calendar = Calendar.getInstance();

            try {
                final Date holidayDate =
                        DateUtils.parseDate(timelineOccasion.getDate());

                calendar.setTime(holidayDate);
                updateDateButton();

            } catch (final ParseException e) {
                SurpriseLogger.logError(e);
            }
            // Syncs month and day with the loaded date so that the picker opens on it.
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);

            // When the cached contact has no occasion with the tile's id, the toggle keeps its
            // default, the notify button keeps its layout text, and note stays null, so the save
            // sends an empty id.
            final Occasion fullOcc =
                    recipient.getOccasionById(timelineOccasion.getOccasionId());

            if (fullOcc != null) {
                annualToggle.setChecked(fullOcc.isAnnual());

                final String occasion =
                        SurpriseCache.getInstance().getProfile()
                                .getReminderTitle(fullOcc.getNotifyDays());
                notifyButton.setText(occasion);

                note = fullOcc.getOccasionId();
            }

            ((TextView) findViewById(R.id.dialog_title)).setText(getString(R.string.occasion_edit));
            addButton.setText(getString(R.string.occasion_edit));

        } else if ((recipient != null) && (contactOccasion != null)) {
            editMode = true;

            forButton.setVisibility(View.GONE);
            findViewById(R.id.occasion_for_label).setVisibility(
                    View.GONE);

            final CategoryData2 category =
                    SurpriseCache.getInstance().getCategories().findOccasionById(
                            contactOccasion.getExternalTypeId());

            loadOccasion(category.getCatalogId());

            if (occasionType.isOtherOccasion()) {

                nameEdit.setText(contactOccasion.getTitle());
            }

            calendar = Calendar.getInstance();

            try {
                final Date holidayDate =
                        DateUtils.parseDate(contactOccasion.getDate());

                calendar.setTime(holidayDate);
                updateDateButton();

            } catch (final ParseException e) {
                SurpriseLogger.logError(e);
            }

            final Occasion fullOcc = contactOccasion;

            if (fullOcc != null) {
                annualToggle.setChecked(fullOcc.isAnnual());

                final String occasion =
                        SurpriseCache.getInstance().getProfile()
                                .getReminderTitle(fullOcc.getNotifyDays());
                notifyButton.setText(occasion);

                note = fullOcc.getOccasionId();
            }

            ((TextView) findViewById(R.id.dialog_title)).setText(getString(R.string.occasion_edit));
            addButton.setText(getString(R.string.occasion_edit));
        } else {
            if (defaultOccasionType != null) {
                loadOccasion(defaultOccasionType);
            }
            updateNotifyButton();
        }

        // A known recipient from any mode hides the for row, so the user cannot switch contacts.
        if (recipient != null) {
            forButton.setVisibility(View.GONE);
            findViewById(R.id.occasion_for_label).setVisibility(View.GONE);

        }

    }

    /**
     * Called by the date picker. Calendar months are zero-based, so m is 0 for January. year is
     * chosen so the date is not in the past, and a month and day already gone this year move to
     * next year.
     */
    @Override
    public void onDateSet(DatePicker view, int y, int m, int d) {
        dateSelected = true;
        month = m;
        day = d;

        final Calendar calTemp = DateUtils.getCurrentCalendar();
        final Date startDate = calTemp.getTime();

        final int thisYear = calTemp.get(Calendar.YEAR);

        // February 29 case..
        if ((m == Calendar.FEBRUARY) && (d == 29)) {
            // The next February 29 from today, in a leap year (so February 29 is valid).
            year = thisYear;
            // Calendar is lenient by default, so setting February 29 in a non-leap year rolls over
            // to March 1. The loop tests the leap year itself and moves forward one year at a time
            // until it reaches a leap year whose February 29 is not before now.
            calTemp.set(year, m, d);
            while (!new GregorianCalendar().isLeapYear(year) || calTemp.getTime().before(startDate)) {
                calTemp.set(++year, m, d);
            }
            dateButton.setText("February 29");

        } else {

            calTemp.set(Calendar.YEAR, thisYear);
            calTemp.set(Calendar.MONTH, m);
            calTemp.set(Calendar.DATE, d);

            final Date date = calTemp.getTime();
            dateButton.setText(dateFormat.format(date));

            // A date already earlier than now this year is saved for next year.
            if (date.before(startDate)) {
                year = thisYear + 1;
            } else {
                year = thisYear;
            }

            dateButton.setText(dateFormat.format(date));
        }
    }
}
