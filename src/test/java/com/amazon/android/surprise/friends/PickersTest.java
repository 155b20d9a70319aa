package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.AddContactActivity;
import com.amazon.android.surprise.ui.GenderPickerActivity;
import com.amazon.android.surprise.ui.RelationshipPickerActivity;
import com.amazon.android.surprise.ui.RelationshipPickerTabletActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class PickersTest extends FriendsTestBase {

    private Activity addScreen(String name) throws Exception {
        Activity add = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class));
        ((EditText) add.findViewById(R.id.addcontact_firstname)).setText(name);
        add.findViewById(R.id.addcontact_relationship).performClick();
        return add;
    }

    /** Hands the result that the child screen set back to the parent that started it. */
    private static void returnResult(Activity parent, Activity child) {
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    private JSONObject saved(Activity add) throws Exception {
        add.findViewById(R.id.add_button).performClick();
        StartDriver.run(1500);
        return user.contacts.get(user.contacts.size() - 1);
    }

    @Test
    public void phoneGenderThenRelationshipReturnsBothToTheAddScreen() throws Exception {
        Activity add = addScreen("Bob");
        Activity gender = next(add, GenderPickerActivity.class);
        pick((ListView) gender.findViewById(R.id.gender_list), "Male");
        Intent relationships = shadowOf(gender).peekNextStartedActivityForResult().intent;
        assertEquals(0, relationships.getIntExtra("GENDER_OPTIONS", -1));
        Activity relationship = next(gender, RelationshipPickerActivity.class);
        pick((ListView) relationship.findViewById(R.id.gender_list), "Brother");
        returnResult(gender, relationship);
        returnResult(add, gender);
        assertEquals("Brother", ((Button) add.findViewById(R.id.addcontact_relationship)).getText().toString());
        JSONObject bob = saved(add);
        assertEquals("brother", bob.getString("relationship"));
        assertEquals("m", bob.getString("gender"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletPopupAtTheButtonReturnsTheRelationshipAndGender() throws Exception {
        Activity add = addScreen("Sue");
        Intent popup = shadowOf(add).peekNextStartedActivityForResult().intent;
        assertTrue(popup.getIntExtra("RELATAION_X", 0) > 0);
        Activity picker = next(add, RelationshipPickerTabletActivity.class);
        picker.findViewById(R.id.male_title).performClick();
        picker.findViewById(R.id.female_title).performClick();
        pick((ListView) picker.findViewById(R.id.relationship_list), "Wife");
        returnResult(add, picker);
        JSONObject sue = saved(add);
        assertEquals("wife", sue.getString("relationship"));
        assertEquals("f", sue.getString("gender"));
    }
}
