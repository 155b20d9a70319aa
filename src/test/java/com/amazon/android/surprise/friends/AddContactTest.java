package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.Occasion;
import com.amazon.android.surprise.ui.AddContactActivity;
import com.amazon.android.surprise.ui.FamilyAndFriendsActivity;
import com.amazon.android.surprise.ui.NewOccasionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddContactTest extends FriendsTestBase {

    private Activity friends() throws Exception {
        return StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAndFriendsActivity.class));
    }

    @Test
    public void newFriendIsRefusedWithoutANameAndSentWithNameEmailAndBirthday() throws Exception {
        Activity friends = friends();
        friends.findViewById(R.id.addfriends).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "New friend");
        Activity add = next(friends, AddContactActivity.class);
        add.findViewById(R.id.add_button).performClick();
        StartDriver.run(500);
        assertFalse(add.isFinishing());
        assertEquals(2, user.contacts.size());

        ((EditText) add.findViewById(R.id.addcontact_firstname)).setText("Ann");
        ((EditText) add.findViewById(R.id.addcontact_lastname)).setText("Lee");
        ((EditText) add.findViewById(R.id.addcontact_email)).setText("ann@example.com");
        add.findViewById(R.id.addcontact_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1988, 3, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.run(100);
        add.findViewById(R.id.add_button).performClick();
        StartDriver.run(1500);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONObject ann = user.contacts.get(2);
        assertEquals("Ann Lee", ann.getString("fullName"));
        assertEquals("ann@example.com", ann.getString("email"));
        assertEquals("1988-04-12", ann.getJSONArray("occasions").getJSONObject(0).getString("date"));
        assertEquals("birthday", ann.getJSONArray("occasions").getJSONObject(0).getString("externalTypeId"));
    }

    @Test
    public void editShowsOpensRemovesAndAddsOccasionsAndSaves() throws Exception {
        Activity friends = friends();
        click(friends.findViewById(R.id.contacts_list), "Jane Doe");
        Activity edit = next(friends, AddContactActivity.class);
        assertTrue(shown(edit), shown(edit).contains("Birthday"));

        click(edit.findViewById(R.id.occasion_list), "Birthday");
        Intent open = shadowOf(edit).getNextStartedActivity();
        assertEquals(NewOccasionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1990-03-14", ((Occasion) open.getParcelableExtra("EXTRA_OCCASION")).getDate());
        assertEquals("Jane Doe", ((CompositeContact) open.getParcelableExtra("EXTRA_CONTACT")).getName());

        edit.findViewById(R.id.remove_button).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.run(100);
        StartDriver.run(1500);
        assertEquals(getString(R.string.addcontact_remove_occasion), ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.contacts.get(0).getJSONArray("occasions").length());
        assertFalse(shown(edit).contains("Birthday"));

        edit.findViewById(R.id.add_occasions).performClick();
        open = shadowOf(edit).getNextStartedActivity();
        assertEquals(NewOccasionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Jane Doe", ((CompositeContact) open.getParcelableExtra("EXTRA_CONTACT")).getName());

        ((EditText) edit.findViewById(R.id.addcontact_email)).setText("jane@example.org");
        edit.findViewById(R.id.add_button).performClick();
        StartDriver.run(1500);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("jane@example.org", user.contacts.get(0).getString("email"));
        assertEquals("Jane Doe", user.contacts.get(0).getString("fullName"));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
