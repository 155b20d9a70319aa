/*
 * Records a voice message from the microphone into an MPEG-4 file and returns its path as the
 * activity result. startRecording sets up a MediaRecorder writing to outputPath, with this
 * activity as the recorder's info listener, so reaching the maximum duration or file size stops
 * recording and finishes with the file. stopRecording releases the recorder and nulls the field,
 * which lets it be called again, as onStop does. The record and cancel buttons are handled by
 * listener objects given this activity.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AddRecordingActivity extends DialogActivity implements MediaRecorder.OnInfoListener {
    MediaRecorder recorder;
    /**
     * True from startRecording until the recorder is released by stopRecording or by a failed
     * prepare.
     */
    boolean recording;
    Button recordButton;
    TextView timeView;
    TextView statusView;
    /**
     * A fixed file in the external storage root; every recording writes to this same path.
     */
    String outputPath;
    /**
     * Cancelled in stopRecording, which also resets the status text, only when waveTimer is set.
     */
    Timer elapsedTimer;
    Timer waveTimer;
    List<View> waveViews = new ArrayList<>();

    /**
     * Can run more than once. The timer block depends on waveTimer, and the recorder block is
     * skipped once recorder is null, so a call from onStop after onInfo has already stopped does
     * nothing to the recorder.
     */
    final void stopRecording() {
        if (this.waveTimer != null) {
            this.waveTimer.cancel();
            this.elapsedTimer.cancel();
            this.statusView.setText(getString(R.string.audio_ready_status));
        }
        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
            this.recording = false;
        }
    }

    /**
     * Logs the add-audio clickstream ref, then ends with RESULT_OK and the path under FILENAME.
     */
    final void finishWithRecording(String path) {
        MetricsHelper.recordClickstreamRef("gc_su_aa_rd_rec_pc", "AddAudio", "pageTouch");
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME", path);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The MediaRecorder setters run in the order the platform requires: source, output format,
     * then file and encoder, all before prepare.
     */
    static void startRecording(AddRecordingActivity activity) {
        activity.recording = true;
        activity.recordButton.setText(activity.getString(R.string.audio_add));
        activity.statusView.setText(activity.getString(R.string.audio_recording_status));
        activity.recorder = new MediaRecorder();
        activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        activity.recorder.setOutputFile(activity.outputPath);
        activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Recordings are limited to 30 seconds
        activity.recorder.setMaxDuration(30000);
        activity.recorder.setOnInfoListener(activity);
        try {
            // If prepare fails, the recorder is released and nulled and the state reset, so a
            // later stopRecording does not call stop on a recorder that never started.
            activity.recorder.prepare();
        } catch (IOException e) {
            SurpriseLogger.logError(e);
            activity.recorder.release();
            activity.recorder = null;
            activity.recording = false;
            activity.statusView.setText(activity.getString(R.string.audio_ready_status));
            return;
        }
        // start is reached only after a successful prepare.
        activity.recorder.start();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!SurpriseCache.getInstance().isProfilePending() && isConnected()) {
            setContentView(R.layout.activity_add_recording);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempaudio.mp4";
            this.timeView = (TextView) findViewById(R.id.time_view);
            // Nine wave views are collected in order from wave_1 to wave_9.
            this.waveViews.add(findViewById(R.id.wave_1));
            this.waveViews.add(findViewById(R.id.wave_2));
            this.waveViews.add(findViewById(R.id.wave_3));
            this.waveViews.add(findViewById(R.id.wave_4));
            this.waveViews.add(findViewById(R.id.wave_5));
            this.waveViews.add(findViewById(R.id.wave_6));
            this.waveViews.add(findViewById(R.id.wave_7));
            this.waveViews.add(findViewById(R.id.wave_8));
            this.waveViews.add(findViewById(R.id.wave_9));
            this.statusView = (TextView) findViewById(R.id.status_text);
            this.recordButton = (Button) findViewById(R.id.record_place_button);
            this.recordButton.setOnClickListener(new RecordingToggleListener(this));
            findViewById(R.id.cancel_button).setOnClickListener(new RecordingBackListener(this));
        }
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // Both limits end the same way: the recorder is stopped and the file is returned. After 30
        // seconds the 30000 ms limit fires and the dialog closes with what was recorded.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecording();
            finishWithRecording(this.outputPath);
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            stopRecording();
            finishWithRecording(this.outputPath);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here releases the microphone whenever the activity leaves the screen; with no
        // recording running, it only updates the timers and status as stopRecording allows.
        stopRecording();
    }
}
