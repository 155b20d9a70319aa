/*
 * Posted to the UI thread by CountdownTimerTask each time the task runs. It lowers the shared
 * seconds count and shows it; for example, 30 becomes "29".
 */
package com.amazon.android.surprise.ui;

final class CountdownTick implements Runnable
{
    final CountdownTimerTask task;

    /**
     * Constructor
     *
     * @param task Owning timer task
     */
    CountdownTick(CountdownTimerTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        task.seconds--;
        task.view.setText("" + task.seconds);
    }
}
