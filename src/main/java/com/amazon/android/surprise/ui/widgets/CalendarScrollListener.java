/*
 * Forwards the list's scroll callbacks to CalendarView's static handleScroll and
 * handleScrollStateChanged, together with the CalendarView it was built with.
 */
package com.amazon.android.surprise.ui.widgets;

import android.widget.AbsListView;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CalendarView

final class CalendarScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final CalendarView calendarView;

    CalendarScrollListener(CalendarView calendarview)
    {
        super();
        calendarView = calendarview;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // The item position and count arguments are dropped; the handler gets only the
        // CalendarView and the list.
        CalendarView.handleScroll(calendarView, abslistview);
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
        CalendarView.handleScrollStateChanged(calendarView, abslistview, scrollState);
    }

}
