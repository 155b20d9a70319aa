/*
 * Snaps the calendar list after scrolling stops. scheduleScrollCheck keeps only the latest list
 * and state and reposts the check 40 ms later, so a burst of state changes collapses into one run.
 * run records the state on the CalendarView and acts only on a change into idle (state 0).
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.View;
import android.widget.AbsListView;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CalendarView

final class ScrollSettleRunnable
    implements Runnable
{

    private AbsListView listView;
    private int scrollState;
    final CalendarView calendarView;

    private ScrollSettleRunnable(CalendarView calendarview)
    {
        super();
        calendarView = calendarview;
    }

    ScrollSettleRunnable(CalendarView calendarview, byte byte0)
    {
        this(calendarview);
    }

    public final void scheduleScrollCheck(AbsListView abslistview, int state)
    {
        listView = abslistview;
        scrollState = state;
        calendarView.removeCallbacks(this);
        calendarView.postDelayed(this, 40L);
    }

    @Override
    public final void run()
    {
        calendarView.currentScrollState = scrollState;
        if(scrollState == 0 && calendarView.lastScrollState != 0)
        {
            View view = listView.getChildAt(0);
            if(view == null)
                return;
            int offset = view.getBottom() - calendarView.headerHeight;
            // With headerHeight 40 and the first row's bottom at 130, the offset is 90, so the
            // list scrolls 90 px over 500 ms, or 90 minus the row height when adjustForChildHeight
            // is set. An offset of 40 or less leaves the list where it is.
            if(offset > calendarView.headerHeight)
                if(calendarView.adjustForChildHeight)
                    listView.smoothScrollBy(offset - view.getHeight(), 500);
                else
                    listView.smoothScrollBy(offset, 500);
        }
        calendarView.lastScrollState = scrollState;
    }
}
