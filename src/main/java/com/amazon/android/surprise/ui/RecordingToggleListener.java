package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.analytics.MetricsHelper;

import java.util.Timer;

/**
 * The first click starts recording and its timers. The next click stops recording and returns the
 * file path.
 */
final class RecordingToggleListener
        implements View.OnClickListener {

    final AddRecordingActivity activity;


    RecordingToggleListener(AddRecordingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (!activity.recording) { //ready to start
            //add clickstream reference entry
            MetricsHelper.recordClickstreamRef(
                    "gc_su_aa_rd_rec", "AddAudio", "pageTouch");

            AddRecordingActivity.startRecording(activity);
            // A recorder that failed to prepare leaves recording off, and no timers start.
            if (!activity.recording) {
                return;
            }
            //setup timers for elapsed and frame update events
            activity.elapsedTimer = new Timer();
            CountdownTimerTask ctask = new CountdownTimerTask(activity.timeView);
            // The countdown first runs after 1 s, then every 1 s. The waveform updates every 100
            // ms.
            activity.elapsedTimer.schedule(ctask, 1000, 1000);

            //animate the visualizer
            activity.waveTimer = new Timer();
            AmplitudeTimerTask amptask =
                    new AmplitudeTimerTask(activity.recorder, activity.waveViews);
            activity.waveTimer.schedule(amptask, 100, 100);
        } else { //finish
            // Recording is stopped before its path is handed back.
            activity.stopRecording();
            activity.finishWithRecording(activity.outputPath);
        }
    }
}
