/*
 * Runs on the UI thread after AmplitudeTimerTask posts it. It shows the recorder's current peak
 * level as a bar of views, lit from index 0 upward with the rest hidden.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

final class AmplitudeUpdater implements Runnable
{
    final AmplitudeTimerTask task;

    /**
     * Constructor
     *
     * @param task Owning timer task
     */
    AmplitudeUpdater(AmplitudeTimerTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // 32767 is the largest value MediaRecorder.getMaxAmplitude() reports
        double sliceSize = 32767 / task.views.size();
        double amplitude = task.recorder.getMaxAmplitude();

        // With 10 views, sliceSize is 3276; an amplitude of 5000 gives round(1.53) = 2, times 3 is
        // 6 views shown. The count is capped at the list size, and the views list must be
        // non-empty.
        int count = (int) Math.round(amplitude / sliceSize) * 3;
        count = Math.min(count, task.views.size());

        for (int i = 0; i < count; i++)
        {
            task.views.get(i).setVisibility(View.VISIBLE);
        }

        for (int i = count; i < task.views.size(); i++)
        {
            task.views.get(i).setVisibility(View.INVISIBLE);
        }
    }
}
