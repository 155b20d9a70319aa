/*
 * Checks the timeline screen in both the phone layout and the tablet (xlarge-land) layout. Areas
 * covered are the month strip's range and labels, the leading spacer that lines the first tile up
 * with the date pointer, coach marks shown once and recorded in AppPreferences, jumps to a tapped
 * month, the highlight of the month under the pointer, and the ShowHolidays preference. Touch mode
 * is set before each test. settled() and highlighted() poll because jumps and highlight changes
 * finish over later run time, and monthColor() reads only laid-out strip rows.
 */
package com.amazon.android.surprise.occ;

import static org.junit.Assert.*;

import android.app.ActivityThread;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.adapter.TimelineAdapter;
import com.amazon.android.surprise.model.ListItemType;
import com.amazon.android.surprise.ui.OccasionTypeActivity;
import com.amazon.android.surprise.ui.YourOccasionsActivity;
import com.devsmart.android.ui.HorizontalListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The timeline screen: months, tiles, month jumps, highlight, coach marks, the holiday setting. */
public class TimelineJobsTest extends OccasionsTestBase {

    @Test
    public void timelineShowsMonthsAndTilesJumpsToATappedMonthAndShowsCoachMarksOnce() throws Exception {
        YourOccasionsActivity occasions = timeline();
        ListView months = (ListView) view(occasions, R.id.monthlist);
        ListView tiles = tiles(occasions);
        View pointer = view(occasions, R.id.date_pointer);
        // 14 months from last month, between spacing rows
        assertEquals(1 + 14 + 4, months.getAdapter().getCount());
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        SimpleDateFormat label = new SimpleDateFormat("MMM");
        // The phone strip labels months with the short "MMM" form.
        assertEquals(label.format(month.getTime()), months.getAdapter().getItem(1));
        int birthday = find(occasions, ListItemType.OCCASION, "Birthday");
        assertTrue(birthday > 0 && find(occasions, ListItemType.HOLIDAY, "Christmas") > 0);

        // the leading spacer lets the first tile reach the date pointer
        tiles.setSelection(0);
        StartDriver.run(300);
        // The first child is the leading spacer, whose height must equal the pointer's top, so the
        // next row starts at the pointer.
        assertEquals(pointer.getTop(), tiles.getChildAt(0).getHeight());

        String hint = occasions.getString(R.string.timeline_coach_marks_hint);
        assertTrue(StartDriver.describe(occasions).contains(hint));
        // Showing the coach marks sets TimelineCoachMarksShown, and the second visit below relies
        // on it to hide them.
        assertTrue(occasions.getSharedPreferences("AppPreferences", 0).getBoolean("TimelineCoachMarksShown", false));

        // tap next month: the list scrolls to its separator, the month is highlighted
        month.add(Calendar.MONTH, 2);
        int separator = find(occasions, ListItemType.SEPARATOR, new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
        months.performItemClick(months.getChildAt(3), 3, 3);
        settled(occasions);
        View row = tiles.getChildAt(separator - tiles.getFirstVisiblePosition());
        // The list must have moved off its first row and the separator must be laid out within the
        // list's height.
        assertTrue(tiles.getFirstVisiblePosition() > 0 && row != null && row.getTop() < tiles.getHeight());
        assertEquals(orange(occasions), monthColor(months, label.format(month.getTime())));

        // scrolling the birthday's separator to the pointer highlights its month (the strip scrolls to it)
        tiles.setSelectionFromTop(birthday - 1, pointer.getTop() - 5);
        month.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(tile(occasions, birthday).getDate()));
        assertEquals(orange(occasions), highlighted(months, label.format(month.getTime()), orange(occasions)));

        // the next visit, holidays off: no coach marks, no holiday tiles
        occasions.getSharedPreferences("AppPreferences", 0).edit().putBoolean("ShowHolidays", false).commit();
        occasions = (YourOccasionsActivity) open(new Intent(occasions, YourOccasionsActivity.class),
                YourOccasionsActivity.class);
        assertFalse(StartDriver.describe(occasions).contains(hint));
        assertEquals(-1, find(occasions, ListItemType.HOLIDAY, null));
        assertTrue(find(occasions, ListItemType.OCCASION, "Birthday") > 0);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletTimelineJumpsToATappedMonthAndOpensAnOccasion() throws Exception {
        YourOccasionsActivity occasions = timeline();
        HorizontalListView months = (HorizontalListView) view(occasions, R.id.monthlist);
        HorizontalListView tiles = (HorizontalListView) view(occasions, android.R.id.list);
        View pointer = view(occasions, R.id.date_pointer);
        TimelineAdapter adapter = (TimelineAdapter) tiles.getAdapter();
        // Walks to the first occasion tile of any title, assuming one exists.
        int birthday = 0;
        while (adapter.getTile(birthday).getType() != ListItemType.OCCASION) {
            birthday++;
        }
        String name = new SimpleDateFormat("MMMM").format(
                new SimpleDateFormat("yyyy-MM-dd").parse(adapter.getTile(birthday).getDate()));
        int position = 0;
        // The tablet strip is searched for the full month name ("MMMM") of that occasion's date.
        while (!name.equals(months.getAdapter().getItem(position))) {
            position++;
        }
        months.performItemClick(null, position, position);
        settled(occasions);
        // The separator sits at birthday − 1, and its horizontal span must cover the pointer's
        // left edge.
        View separator = tiles.getChildAt(birthday - 1 - tiles.getFirstVisiblePosition());
        assertTrue(separator.getLeft() <= pointer.getLeft() && separator.getRight() > pointer.getLeft());

        // Tapping the occasion tile itself opens the card-type chooser.
        tiles.performItemClick(tiles.getChildAt(birthday - tiles.getFirstVisiblePosition()), birthday, birthday);
        assertScreen(OccasionTypeActivity.class, StartDriver.next(occasions, 500));
    }

    /**
     * A phone's timeline is scrolled by touch, so its window is in touch mode, as after a user's tap.
     * In Robolectric's default (keyboard) mode the list keeps its first row selected, and any later
     * layout, such as a tile image arriving, puts that row back at the top.
     */
    @Before
    public void touchMode() {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
    }

    /** Waits until a month tap's jump has ended: the activity clears scrollSuppressed once the timeline rests. */
    private static void settled(YourOccasionsActivity occasions) throws Exception {
        // Reads the private field scrollSuppressed by reflection, so renaming it breaks this
        // helper. It polls up to 100 times at 100 ms each.
        for (int i = 0; i < 100 && (Boolean) ReflectionHelpers.getField(occasions, "scrollSuppressed"); i++) {
            StartDriver.run(100);
        }
        assertFalse("the timeline did not come to rest", (Boolean) ReflectionHelpers.getField(occasions, "scrollSuppressed"));
    }

    /** The month's colour in the strip, once it is the wanted one or after 10 s (the strip scrolls to a month). */
    private static int highlighted(ListView months, String label, int wanted) throws Exception {
        // Polls up to 100 times at 100 ms each, returning early once the colour matches.
        for (int i = 0; i < 100 && monthColor(months, label) != wanted; i++) {
            StartDriver.run(100);
        }
        return monthColor(months, label);
    }

    private static int orange(YourOccasionsActivity activity) {
        return activity.getResources().getColor(R.color.surprise_orange);
    }

    /** The month's colour in the strip, or 0 while the strip does not show it. */
    private static int monthColor(ListView months, String label) {
        for (int i = 0; i < months.getChildCount(); i++) {
            // Only children currently laid out are searched, and each is read through its
            // android.R.id.text1, so a month scrolled out of the strip reads 0.
            TextView text = (TextView) months.getChildAt(i).findViewById(android.R.id.text1);
            if (text.getText().toString().equals(label)) {
                return text.getCurrentTextColor();
            }
        }
        return 0;
    }
}
