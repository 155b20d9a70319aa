package com.amazon.android.surprise.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.AddCalendarContactsActivity;
import com.amazon.android.surprise.ui.FamilyAndFriendsActivity;
import com.amazon.android.surprise.ui.RecipientPickerActivity;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class CalendarContactsTest extends FriendsTestBase {

    private static long day(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    @Test
    public void birthdayAndAnniversaryEventsAreMatchedToFriendsAndAdded() throws Exception {
        calendarEvent("Jane's Birthday 1990", day("1990-03-14"));
        calendarEvent("Kim and Lou Wedding Anniversary", day("2012-05-05"));
        calendarEvent("Team lunch", day("2020-01-01"));
        calendarEvent("Mike bday", day("1980-08-08"));
        Activity friends = StartDriver.open(new Intent(RuntimeEnvironment.getApplication(), FamilyAndFriendsActivity.class));
        friends.findViewById(R.id.addfriends).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "From calendar");
        Activity calendar = next(friends, AddCalendarContactsActivity.class);
        StartDriver.run(500);
        assertTrue(shown(calendar), shown(calendar).contains("We found 2 birthdays and 1 anniversary in your calendar."));
        ListView list = (ListView) calendar.findViewById(R.id.contacts_list);
        assertTrue(find(list.getAdapter().getView(0, null, list), "Jane Doe") != null); // matched by name

        clickItem(list, "Mike", "Match to");
        ShadowActivity.IntentForResult match = shadowOf(calendar).getNextStartedActivityForResult();
        assertEquals(2, match.requestCode);
        Activity picker = StartDriver.open(match.intent);
        StartDriver.run(1000);
        assertEquals(RecipientPickerActivity.class, picker.getClass());
        assertTrue(shown(picker).contains("Select a match"));
        clickItem((ListView) picker.findViewById(R.id.contacts_list), "John Roe");
        shadowOf(calendar).receiveResult(match.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(find(list.getAdapter().getView(2, null, list), "John Roe") != null);

        for (String name : new String[] {"Jane", "Kim and Lou", "Mike"}) {
            clickItem(list, name);
        }
        calendar.findViewById(R.id.add_to_ff).performClick();
        StartDriver.run(1500);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        assertEquals("Jane Doe, John Roe, Kim and Lou", names());
        assertTrue(contact("Jane Doe").getJSONArray("occasions").toString().contains("1990-03-14"));
        assertTrue(contact("John Roe").getJSONArray("occasions").toString().contains("\"date\":\"1980-08-08\""));
        JSONArray kim = contact("Kim and Lou").getJSONArray("occasions");
        assertEquals("anniversary", kim.getJSONObject(0).getString("externalTypeId"));
        assertEquals("2012-05-05", kim.getJSONObject(0).getString("date"));
    }
}
