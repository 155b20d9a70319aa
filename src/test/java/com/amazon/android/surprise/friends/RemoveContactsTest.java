package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.FamilyAndFriendsActivity;
import com.amazon.android.surprise.ui.RemoveContactsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "large")
public class RemoveContactsTest extends FriendsTestBase {

    @Test
    public void selectedFriendsAreRemovedAfterConfirmingAndLeaveTheList() throws Exception {
        Activity friends = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAndFriendsActivity.class));
        assertEquals("Jane Doe;John Roe;", rows((AdapterView<?>) friends.findViewById(R.id.combined_contact_list)));
        friends.findViewById(R.id.removefriends).performClick();
        ShadowActivity.IntentForResult started = shadowOf(friends).getNextStartedActivityForResult();
        Activity remove = StartDriver.open(started.intent);
        assertEquals(RemoveContactsActivity.class, remove.getClass());
        AdapterView<?> list = (AdapterView<?>) remove.findViewById(R.id.contacts_list);

        ((EditText) remove.findViewById(R.id.search_bar)).setText("jane");
        assertEquals("Jane Doe;", rows(list));
        clickItem(list, "Jane Doe");
        remove.findViewById(R.id.search_delete).performClick();
        assertEquals("Jane Doe;John Roe;", rows(list));
        clickItem(list, "John Roe");
        Button button = (Button) remove.findViewById(R.id.remove_from_ff);
        assertEquals("Remove 2 friends", button.getText().toString());
        clickItem(list, "John Roe");
        assertEquals("Remove friend", button.getText().toString());

        button.performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.run(2000);
        assertEquals("Friends removed", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());
        assertEquals("John Roe", names());

        shadowOf(friends).receiveResult(started.intent, Activity.RESULT_OK, null);
        Activity again = StartDriver.open(shadowOf(friends).getNextStartedActivity());
        assertEquals("John Roe;", rows((AdapterView<?>) again.findViewById(R.id.combined_contact_list)));
    }
}
