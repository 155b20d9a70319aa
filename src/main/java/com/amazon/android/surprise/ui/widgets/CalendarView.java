/*
 * Scrolling week calendar built on a ListView fed by CalendarAdapter; selection, secondary-day and
 * current-month state live in the adapter. The constructor fixes the date range, builds the list
 * and attaches a data observer and a scroll listener. The static handlers take the view
 * explicitly: handleScroll updates the adapter's month and the snap flag, and
 * handleScrollStateChanged hands snapping to ScrollSettleRunnable. getWeekOffset turns a date into
 * a list row for both setSelectedDate and onDateSelected.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.Calendar;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CalendarAdapter, CalendarDataObserver, CalendarScrollListener, MonthRowView,
//            ScrollSettleRunnable

/**
 * Date picker made of scrolling week rows (MonthRowView) from today to one year ahead. A tap
 * selects a day, the occasion date is drawn as the secondary day, and the list snaps to a whole
 * row after a scroll. Every adapter change reaches the CalendarChangeListener.
 */
public class CalendarView extends FrameLayout {

    /**
     * Days are fixed at 24 hours. getWeekOffset adds zone offsets to both instants so that
     * daylight saving shifts do not change the count.
     */
    private static final long MILLIS_IN_DAY = 86400000L;
    private static final long MILLIS_IN_WEEK = 7 * MILLIS_IN_DAY;

    final Context context;
    final Calendar minDate = Calendar.getInstance();
    final Calendar maxDate = Calendar.getInstance();
    /**
     * Scratch calendar reused by every setSelectedDate call instead of allocating a new one.
     */
    final Calendar tempCalendar = Calendar.getInstance();
    int firstDayOfWeek = Calendar.SUNDAY;
    int daysPerWeek = 7;
    int visibleWeeks = 6;
    int baseTextSize;
    int selectedColor = Color.rgb(0xF3, 0x70, 0x21);
    int disabledTextColor = Color.LTGRAY;
    int outMonthTextColor = Color.GRAY;
    int headerHeight;
    int currentScrollState;
    int lastScrollState;
    /**
     * Set by handleScroll: true when more than half of the top row is still visible.
     */
    boolean adjustForChildHeight;
    Drawable inMonthDrawable = new ColorDrawable(Color.WHITE);
    Drawable outMonthDrawable = new ColorDrawable(Color.rgb(0xEE, 0xEE, 0xEE));
    Drawable rangeStartDrawable;
    final ListView listView;
    final CalendarAdapter adapter;
    CalendarChangeListener changeListener;
    /**
     * One instance serves every scroll state change.
     */
    private final ScrollSettleRunnable scrollSettle = new ScrollSettleRunnable(this, (byte) 0);

    public CalendarView(final Context context) {
        this(context, null);
    }

    public CalendarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 16 sp converted to pixels for this display once, for example 32 px where the sp scale is
        // 2.
        baseTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        final GradientDrawable selectedFrame = new GradientDrawable();
        selectedFrame.setStroke(3, selectedColor);
        rangeStartDrawable = selectedFrame;

        // The range runs from midnight today to the same day next year.
        minDate.set(Calendar.HOUR_OF_DAY, 0);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        minDate.set(Calendar.MILLISECOND, 0);
        // maxDate takes minDate's millisecond value, so both fall at midnight, and adding a year
        // keeps that time of day.
        maxDate.setTimeInMillis(minDate.getTimeInMillis());
        maxDate.add(Calendar.YEAR, 1);

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        adapter = new CalendarAdapter(this);
        adapter.registerDataSetObserver(new CalendarDataObserver(this));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new CalendarScrollListener(this));
    }

    public void setCalendarChangeListener(final CalendarChangeListener listener) {
        changeListener = listener;
    }

    /** Selects the day holding the given time (kept within the range) and scrolls to its week. */
    public void setSelectedDate(final long date) {
        tempCalendar.setTimeInMillis(date);
        // Example: a time before today's midnight selects today, and a time past maxDate selects
        // maxDate's day.
        if (tempCalendar.before(minDate)) {
            tempCalendar.setTimeInMillis(minDate.getTimeInMillis());
        } else if (tempCalendar.after(maxDate)) {
            tempCalendar.setTimeInMillis(maxDate.getTimeInMillis());
        }
        adapter.setSelectedDate(tempCalendar);
        // The list is positioned one row above the target week, so the chosen week sits second
        // from the top. Week 0 stays at 0.
        final int week = Math.max(0, getWeekOffset(tempCalendar) - 1);
        listView.setSelection(week);
        // A list not laid out yet drops the selection, so it is set again after the layout.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(week);
            }
        });
    }

    public long getSelectedDate() {
        return adapter.getSelectedDate().getTimeInMillis();
    }

    /** The occasion date is drawn as the secondary day. */
    public void setOccasionDate(final Calendar date) {
        adapter.setSecondaryDate(date);
    }

    /** Whole weeks between the week holding minDate and the week holding the date. */
    int getWeekOffset(final Calendar date) {
        // Adding each zone offset turns both instants into local wall-clock millis before they are
        // subtracted.
        final long end = date.getTimeInMillis() + date.getTimeZone().getOffset(date.getTimeInMillis());
        final long start = minDate.getTimeInMillis()
                + minDate.getTimeZone().getOffset(minDate.getTimeInMillis());
        // This moves the start back to the first day of minDate's week. Example: for a Wednesday
        // minDate (4) with weeks starting Sunday (1), 3 days are added. A Sunday 4 days later then
        // gives (4+3)/7 = 1, the next row, while the Saturday before it gives 6/7 = 0.
        final long dayOffset = (minDate.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek) * MILLIS_IN_DAY;
        return (int) ((end - start + dayOffset) / MILLIS_IN_WEEK);
    }

    /** A tapped day that lies in a row scrolled partly out of view brings that row into view. */
    void onDateSelected(final Calendar date) {
        final int week = getWeekOffset(date);
        // The bounds are inclusive, so a day in the first or last visible row also triggers a
        // scroll.
        if (week <= listView.getFirstVisiblePosition() || week >= listView.getLastVisiblePosition()) {
            listView.smoothScrollToPosition(week);
        }
    }

    /** Highlights the month of the middle visible row and notes how the top row should snap. */
    static void handleScroll(final CalendarView calendarView, final AbsListView view) {
        final int count = view.getChildCount();
        // With no rows to measure, the month and the snap flag keep their previous values.
        if (count == 0) {
            return;
        }
        final View first = view.getChildAt(0);
        // Example: a 100 px row whose bottom sits at 60 still shows 60 px, so the flag is true; a
        // bottom at 40 gives false.
        calendarView.adjustForChildHeight = first.getBottom() > first.getHeight() / 2;
        // count / 2 picks the middle child, for example child 3 of 7 visible rows, and that row's
        // end month becomes the adapter's current month.
        final MonthRowView middle = (MonthRowView) view.getChildAt(count / 2);
        calendarView.adapter.setCurrentMonth(middle.getEndMonth());
    }

    static void handleScrollStateChanged(final CalendarView calendarView, final AbsListView view,
            final int scrollState) {
        calendarView.scrollSettle.scheduleScrollCheck(view, scrollState);
    }
}
