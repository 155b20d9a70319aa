package com.amazon.android.surprise.occ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.CategoryData2;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.model.TimelineTile;
import com.amazon.android.surprise.ui.AddCalendarContactsActivity;
import com.amazon.android.surprise.ui.AddContactActivity;
import com.amazon.android.surprise.ui.DeviceContactsActivity;
import com.amazon.android.surprise.ui.FacebookContactsActivity;
import com.amazon.android.surprise.ui.NewOccasionActivity;
import com.amazon.android.surprise.ui.OccasionPickerActivity;
import com.amazon.android.surprise.ui.RecipientPickerActivity;
import com.amazon.android.surprise.ui.YourOccasionsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The timeline's add buttons; adding and editing an occasion with NewOccasionActivity. */
public class NewOccasionJobsTest extends OccasionsTestBase {

    @Test
    public void addButtonsOpenTheFriendMenuTheWizardAndTheNewOccasionDialog() throws Exception {
        YourOccasionsActivity occasions = timeline();
        Class<?>[] menu = { FacebookContactsActivity.class, AddCalendarContactsActivity.class,
                DeviceContactsActivity.class, AddContactActivity.class };
        String[] rows = { "From Facebook", "From calendar", "From device", "New friend" };
        for (int i = 0; i < menu.length; i++) {
            view(occasions, R.id.addfriends).performClick();
            popupRow(rows[i]).performClick();
            assertEquals(menu[i].getName(), shadowOf(occasions).getNextStartedActivityForResult().intent
                    .getComponent().getClassName());
        }
        view(occasions, R.id.createsurprise).performClick();
        Intent wizard = StartDriver.next(occasions, 500);
        assertEquals(OccasionPickerActivity.class.getName(), wizard.getComponent().getClassName());
        assertTrue(wizard.getBooleanExtra("WIZARDMODE", false));
        view(occasions, R.id.addoccasion).performClick();
        assertEquals(NewOccasionActivity.class.getName(), shadowOf(occasions).getNextStartedActivityForResult().intent
                .getComponent().getClassName());
    }

    @Test
    public void addsTwoOccasionsAndEditsOneThenTheTimelineShowsThem() throws Exception {
        YourOccasionsActivity occasions = timeline();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 10);
        occasions = add(occasions, "anniversary", null, date, false);
        assertEquals(String.format(occasions.getString(R.string.occasion_added), "Mary Major", "Anniversary",
                new SimpleDateFormat("MMMM d").format(date.getTime())), ShadowToast.getTextOfLatestToast());
        JSONObject stored = storedOccasion("Anniversary");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()), stored.getString("date"));
        assertEquals("anniversary", stored.getString("externalTypeId"));
        assertFalse(stored.getBoolean("isAnnual"));
        assertEquals((int) SurpriseCache.getInstance().getProfile().getReminderOffsets()
                .get(SurpriseCache.getInstance().getProfile().getReminderTitles().get(1)), stored.getInt("notifyDays"));
        assertTrue(find(occasions, ListItemType.OCCASION, "Anniversary") > 0);

        date.add(Calendar.DATE, 5);
        occasions = add(occasions, "other", "Housewarming", date, true);
        assertTrue(storedOccasion("Housewarming").getBoolean("isAnnual"));
        int tile = find(occasions, ListItemType.OCCASION, "Housewarming");
        assertTrue(tile > 0);

        // edit it from the tile menu: a new date, saved under the same occasion id
        String id = storedOccasion("Housewarming").getString("occasionId");
        tiles(occasions).getOnItemLongClickListener().onItemLongClick(tiles(occasions), row(tiles(occasions), tile), tile, tile);
        popupRow("Edit").performClick();
        Intent edit = shadowOf(occasions).getNextStartedActivityForResult().intent;
        Activity dialog = open(edit, NewOccasionActivity.class);
        assertEquals("Housewarming", ((TextView) view(dialog, R.id.occasion_name)).getText().toString());
        date.add(Calendar.DATE, 3);
        pickDate(dialog, date);
        occasions = save(occasions, dialog, edit);
        assertEquals(dialog.getString(R.string.occasion_edited), ShadowToast.getTextOfLatestToast());
        assertEquals(id, storedOccasion("Housewarming").getString("occasionId"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()), storedOccasion("Housewarming").getString("date"));
        tile = find(occasions, ListItemType.OCCASION, "Housewarming");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()),
                ((TimelineTile) tiles(occasions).getAdapter().getItem(tile)).getDate());
    }

    /** Adds an occasion for Mary Major from the timeline's add button; returns the refreshed timeline. */
    private YourOccasionsActivity add(YourOccasionsActivity occasions, String catalogId, String name, Calendar date,
            boolean annual) throws Exception {
        view(occasions, R.id.addoccasion).performClick();
        Intent add = shadowOf(occasions).getNextStartedActivityForResult().intent;
        Activity dialog = open(add, NewOccasionActivity.class);

        view(dialog, R.id.occasion_for).performClick();
        Intent person = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(RecipientPickerActivity.class.getName(), person.getComponent().getClassName());
        CompositeContact mary = SurpriseCache.getInstance().getContact("r-3");
        result(dialog, person, Activity.RESULT_OK, new Intent().putExtra("RECIPIENT", mary));
        assertEquals("Mary Major", ((TextView) view(dialog, R.id.occasion_for)).getText().toString());

        view(dialog, R.id.occasion_type).performClick();
        Intent type = shadowOf(dialog).getNextStartedActivityForResult().intent;
        Activity picker = open(type, OccasionPickerActivity.class);
        List<CategoryData2> shown = SurpriseCache.getInstance().getCategories().filterOccasions(false);
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getCatalogId().equals(catalogId)) {
                GridView grid = (GridView) view(picker, R.id.gridview);
                grid.performItemClick(null, i, i);
            }
        }
        assertTrue(picker.isFinishing());
        result(dialog, type, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        if (name != null) {
            ((TextView) view(dialog, R.id.occasion_name)).setText(name);
        }

        pickDate(dialog, date);
        view(dialog, R.id.occasion_notify_me).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        if (!annual) {
            view(dialog, R.id.occasion_annual).performClick();
        }
        return save(occasions, dialog, add);
    }

    private static void pickDate(Activity dialog, Calendar date) throws Exception {
        view(dialog, R.id.occasion_date).performClick();
        StartDriver.run(300);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2016, date.get(Calendar.MONTH), date.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.run(200);
    }

    /** Saves; the dialog returns its contact, the timeline restarts and reloads. */
    private static YourOccasionsActivity save(YourOccasionsActivity occasions, Activity dialog, Intent started)
            throws Exception {
        dialog.getSharedPreferences("LOCAL_NOTIFICATION_TIMES_STORE", 0).edit().clear().commit();
        view(dialog, R.id.add_button).performClick();
        for (int i = 0; i < 50 && !dialog.isFinishing(); i++) {
            StartDriver.run(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        StartDriver.run(500);
        assertFalse(dialog.getSharedPreferences("LOCAL_NOTIFICATION_TIMES_STORE", 0).getAll().isEmpty());
        result(occasions, started, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        return (YourOccasionsActivity) open(StartDriver.next(occasions, 1000), YourOccasionsActivity.class);
    }
}
