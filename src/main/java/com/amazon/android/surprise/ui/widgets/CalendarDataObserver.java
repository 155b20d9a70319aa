/*
 * Relays data-set change notices to the CalendarView's change listener: each onChanged calls
 * changeListener.onCalendarChanged, and nothing happens when no listener is set.
 */
package com.amazon.android.surprise.ui.widgets;

import android.database.DataSetObserver;

import java.util.Calendar;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CalendarView

final class CalendarDataObserver extends DataSetObserver
{

    final CalendarView calendarView;

    CalendarDataObserver(CalendarView calendarview)
    {
        super();
        calendarView = calendarview;
    }

    @Override
    public final void onChanged()
    {
        if(calendarView.changeListener != null)
        {
            Calendar calendar = calendarView.adapter.getSelectedDate();
            CalendarChangeListener calendarchangelistener = calendarView.changeListener;
            CalendarView calendarview = calendarView;
            calendar.get(Calendar.YEAR);
            calendar.get(Calendar.MONTH);
            calendar.get(Calendar.DAY_OF_MONTH);
            // The listener receives no date, so one that needs the selection has to read it
            // itself, for example through the adapter's getSelectedDate.
            calendarchangelistener.onCalendarChanged();
        }
    }
}
