/*
 * Checks that the occasion-adding screen refuses a save until it has a person, an occasion type
 * and, for the "other" type, a custom name. Also checks that a month and day chosen without a year
 * are stored at their next occurrence, and that a long name is cut. Each test opens
 * NewOccasionActivity through StartDriver, works its views, then reads back what the backend
 * stored using the base class helpers. other() builds a launch intent that already carries a
 * contact and a type, and save() uses it for every successful save in the date test.
 */
package com.amazon.android.surprise.occ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.ui.NewOccasionActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** NewOccasionActivity's rules: the refused saves, the year sent for a month and day, the custom name. */
public class NewOccasionRulesTest extends OccasionsTestBase {

    @Test
    public void saveIsRefusedWithoutPersonTypeOrCustomName() throws Exception {
        Activity home = home();
        // This intent has no extras, so the first add click should stop at the missing-person
        // check.
        Activity dialog = StartDriver.open(new Intent(home, NewOccasionActivity.class));
        view(dialog, R.id.add_button).performClick();
        assertRefused(dialog, R.string.occasion_select_person);

        view(dialog, R.id.occasion_for).performClick();
        // started() fetches the picker intent launched by the occasion_for tap. Returning contact
        // r-3 as RECIPIENT satisfies the person check, so the next refusal concerns the occasion
        // type.
        result(dialog, started(dialog), Activity.RESULT_OK,
                new Intent().putExtra("RECIPIENT", SurpriseCache.getInstance().getContact("r-3")));
        view(dialog, R.id.add_button).performClick();
        assertRefused(dialog, R.string.occasion_select_occasion_type);

        // This launch carries both the contact and the "other" type, so only the empty custom name
        // is left missing. The dialog shadow is reset first so that an alert left from the earlier
        // steps cannot be read as a new one.
        dialog = StartDriver.open(other(home));
        ShadowDialog.reset();
        view(dialog, R.id.add_button).performClick();
        // The 500 ms of run time let any asynchronous save reach the backend before the stored
        // count is read.
        StartDriver.run(500);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(dialog.isFinishing());
        // No alert, no finish and still exactly one occasion on the first stored contact: the save
        // without a name was dropped silently.
        assertEquals(1, stored().get(0).getJSONArray("occasions").length());
    }

    @Test
    public void dateIsSentForItsNextOccurrenceAndTheCustomNameIsCut() throws Exception {
        Activity home = home();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Six ten-character blocks make a 60-character name; only its first 49 characters are
        // expected back.
        String name = "abcdefghij" + "abcdefghij" + "abcdefghij" + "abcdefghij" + "abcdefghij" + "abcdefghij";
        // Yesterday's month and day have already passed this year, so they should be stored one
        // year ahead. Tomorrow's month and day should stay in this year.
        save(home, "Past", yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        save(home, "Soon", tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        save(home, "Leap", Calendar.FEBRUARY, 29);
        save(home, name, tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));

        yesterday.add(Calendar.YEAR, 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(yesterday.getTime()), storedOccasion("Past").getString("date"));
        assertEquals(day.format(tomorrow.getTime()), storedOccasion("Soon").getString("date"));
        GregorianCalendar today = new GregorianCalendar();
        int year = today.get(Calendar.YEAR);
        // Finds the first leap year whose 1 March is not before today, that is, whose 29 February
        // is still to come. For example, on 2 March of a leap year, that year's 1 March is already
        // past, so the loop moves on four years.
        while (!today.isLeapYear(year) || new GregorianCalendar(year, Calendar.MARCH, 1).before(today)) {
            year++;
        }
        assertEquals(year + "-02-29", storedOccasion("Leap").getString("date"));
        // Looking up the 49-character prefix proves the stored title was cut to that length.
        assertNotNull(storedOccasion(name.substring(0, 49)));
    }

    /** The add-occasion intent for a known friend and the "other" type, as AddContact and the marketing tile build it. */
    private static Intent other(Activity home) {
        return new Intent(home, NewOccasionActivity.class).putExtra("EXTRA_CATALOGID", "other")
                .putExtra("EXTRA_CONTACT", SurpriseCache.getInstance().getContact("r-3"));
    }

    /**
     * Types the name, sets the date through the activity's own date-set callback (with a null
     * picker) and clicks add. It then polls up to 50 times at 100 ms each until the activity
     * finishes, and RESULT_OK confirms the save went through.
     */
    private static void save(Activity home, String name, int month, int day) throws Exception {
        NewOccasionActivity dialog = (NewOccasionActivity) StartDriver.open(other(home));
        ((TextView) view(dialog, R.id.occasion_name)).setText(name);
        // The year given here is 2016, while the expected dates above are worked out from today;
        // the test therefore relies on the screen choosing the year itself.
        dialog.onDateSet(null, 2016, month, day);
        view(dialog, R.id.add_button).performClick();
        for (int i = 0; i < 50 && !dialog.isFinishing(); i++) {
            StartDriver.run(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }

    /**
     * The latest dialog must be a showing AlertDialog with the expected message while the screen
     * stays open. Dismissing it keeps it from being read by the next check.
     */
    private static void assertRefused(Activity dialog, int message) {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(dialog.getString(message), shadowOf(alert).getMessage().toString());
        assertFalse(dialog.isFinishing());
        alert.dismiss();
    }
}
