package com.amazon.android.surprise.ui;

import android.widget.TextView;

import java.util.TimerTask;

/**
 * Each run posts one tick to the UI thread; seconds starts at 30, so the first tick shows 29.
 */
final class CountdownTimerTask extends TimerTask
{
    final TextView view;
    int seconds = 30;

    /**
     * Constructor
     *
     * @param view Text view showing the remaining seconds
     */
    public CountdownTimerTask(TextView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        view.post(new CountdownTick(this));
    }
}
