/*
 * No-argument callback that CalendarDataObserver runs from its onChanged.
 */
package com.amazon.android.surprise.ui.widgets;

public interface CalendarChangeListener {

	public abstract void onCalendarChanged();
}
