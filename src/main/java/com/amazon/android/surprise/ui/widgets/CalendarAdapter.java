/*
 * Supplies one MonthRowView per week row to the calendar's list and turns taps on those rows into
 * date selections. It keeps a selected date and a secondary date, each with its row position from
 * calendarView.getWeekOffset. It also keeps the month that rows draw as in-month, and each change
 * to these calls notifyDataSetChanged so the rows rebind. Tap picking and row binding both write
 * calendarView.tempCalendar, so a picked date held there lasts only until the next bind.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Calendar;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CalendarView, CalendarTapListener, MonthRowView

final class CalendarAdapter extends BaseAdapter
    implements View.OnTouchListener
{

    private final GestureDetector gestureDetector;
    private int secondaryPosition;
    private int weekCount;
    final CalendarView calendarView;
    private int currentMonth;
    final Calendar selectedDate = Calendar.getInstance();
    private final Calendar secondaryDate;
    private int selectedPosition;

    public CalendarAdapter(CalendarView calendarview)
    {
        super();
        secondaryDate = Calendar.getInstance();
        calendarView = calendarview;
        gestureDetector = new GestureDetector(calendarview.context, new CalendarTapListener(this));
        selectedPosition = calendarview.getWeekOffset(selectedDate);
        weekCount = calendarview.getWeekOffset(calendarview.maxDate);
        // Adds one row on top of maxDate's week offset when either minDate or maxDate falls on a
        // weekday other than firstDayOfWeek.
        if(calendarview.minDate.get(Calendar.DAY_OF_WEEK) != calendarview.firstDayOfWeek || calendarview.maxDate.get(Calendar.DAY_OF_WEEK) != calendarview.firstDayOfWeek)
            weekCount++;
        notifyDataSetChanged();
    }

    public final Calendar getSelectedDate()
    {
        return selectedDate;
    }

    public final void setCurrentMonth(int month)
    {
        if(currentMonth != month)
        {
            currentMonth = month;
            notifyDataSetChanged();
        }
    }

    public final void setSelectedDate(Calendar calendar)
    {
        // Compares only year and day of year, so a date on the same day at another time does
        // nothing and sends no change notice.
        if(calendar.get(Calendar.DAY_OF_YEAR) != selectedDate.get(Calendar.DAY_OF_YEAR) || calendar.get(Calendar.YEAR) != selectedDate.get(Calendar.YEAR))
        {
            selectedDate.setTimeInMillis(calendar.getTimeInMillis());
            selectedPosition = calendarView.getWeekOffset(selectedDate);
            // Selecting a date also moves currentMonth to that date's month, so the in-month
            // shading follows the selection.
            currentMonth = selectedDate.get(Calendar.MONTH);
            notifyDataSetChanged();
        }
    }

    public final void setSecondaryDate(Calendar calendar)
    {
        // Unlike setSelectedDate, this always copies the time and notifies, even when the day is
        // unchanged.
        secondaryDate.setTimeInMillis(calendar.getTimeInMillis());
        secondaryPosition = calendarView.getWeekOffset(secondaryDate);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return weekCount;
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        if(view != null)
            view = (MonthRowView)view;
        else
        {
            view = new MonthRowView(calendarView, calendarView.context);
            // New rows wrap their content, are clickable, and send touches to this adapter's
            // onTouch.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            view.setClickable(true);
            view.setOnTouchListener(this);
        }
        ((MonthRowView)view).bindWeek(position, selectedPosition == position ? selectedDate.get(Calendar.DAY_OF_WEEK) : -1, secondaryPosition == position ? secondaryDate.get(Calendar.DAY_OF_WEEK) : -1, currentMonth);
        return view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // True only on a single tap's up event, because CalendarTapListener answers only
        // onSingleTapUp with true. Downs, drags and touches on a disabled list return false.
        if(calendarView.listView.isEnabled() && gestureDetector.onTouchEvent(motionevent))
        {
            MonthRowView monthrowview = (MonthRowView)view;
            // Taps beyond the row's width, or on days before minDate or after maxDate, are still
            // consumed but change nothing.
            if(monthrowview.pickDate(motionevent.getX(), calendarView.tempCalendar) && !calendarView.tempCalendar.before(calendarView.minDate) && !calendarView.tempCalendar.after(calendarView.maxDate))
            {
                Calendar calendar = calendarView.tempCalendar;
                setSelectedDate(calendar);
                calendarView.onDateSelected(calendar);
            }
            return true;
        } else
        {
            return false;
        }
    }
}
