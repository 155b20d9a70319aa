/*
 * Makes the calendar adapter's GestureDetector report single taps. onSingleTapUp returns true, so
 * onTouchEvent is true on a tap's up event, while the other callbacks keep the base class's false.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            CalendarAdapter

final class CalendarTapListener extends GestureDetector.SimpleOnGestureListener
{

    final CalendarAdapter adapter;

    CalendarTapListener(CalendarAdapter calendaradapter)
    {
        super();
        adapter = calendaradapter;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        return true;
    }
}
