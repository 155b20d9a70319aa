package com.amazon.android.surprise.ui;

import android.media.MediaRecorder;
import android.view.View;

import java.util.List;
import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts work to the UI thread, using the first view as the
 * poster.
 */
final class AmplitudeTimerTask extends TimerTask
{
    MediaRecorder recorder;
    List<View> views;

    /**
     * Constructor
     *
     * @param recorder Recorder whose amplitude is shown
     * @param views Level indicator views
     */
    public AmplitudeTimerTask(MediaRecorder recorder, List<View> views)
    {
        this.views = views;
        this.recorder = recorder;
    }

    @Override
    public final void run()
    {
        // The views list must not be empty; get(0) is used only to reach a view's post.
        views.get(0).post(new AmplitudeUpdater(this));
    }
}
