/*
 * Landscape video recorder that previews the selected camera on a SurfaceView and records clips of
 * at most ten seconds to an mp4 under DCIM. onCreate picks the camera index and save folder. Once
 * the surface exists, openCamera reopens that camera and startRecording prepares a MediaRecorder
 * on it; a camera toggle repeats both steps for the other camera. The start button starts or stops
 * recording, and a stop by the user or by the duration limit raises a yes/no dialog. onPause and
 * surfaceDestroyed release the recorder and camera, and surfaceDestroyed deletes the file unless
 * outputSaved is set.
 */
package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.amazon.android.surprise.utility.SurpriseUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoCaptureActivity extends Activity
        implements MediaRecorder.OnInfoListener, SurfaceHolder.Callback, View.OnClickListener {

    TextView timerText;
    /**
     * Path of the file the recorder was last prepared with; rebuilt on each startRecording call.
     */
    String outputPath;
    /**
     * Checked in surfaceDestroyed; while false, the file at outputPath is deleted there.
     */
    boolean outputSaved;
    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private Button startButton;
    private Button toggleButton;
    private boolean recording;
    private boolean frontCamera;
    private Camera camera;
    /**
     * Starts true. A failed reopen after a camera toggle sets it false, and releaseResources then
     * skips releasing the camera.
     */
    private boolean cameraOpened = true; //queries Camera start/stop preview
    /**
     * Started together with the recorder and cancelled in releaseResources while recording.
     */
    private CountDownTimer recordingTimer = new VideoCaptureTimer(this);
    private String saveDirectory;
    /**
     * Defaults to 0 and stays there when the toggle button is hidden, so camera 0 is the one
     * opened.
     */
    private int cameraIndex;

    /**
     * Find the first available CamcorderProfile quality in order of preference.
     */
    public static int findBestQuality() {
        int best;
        int[] qualities;

        best = 0; //CamcorderProfile.QUALITY_LOW
        try {
            qualities = new int[]{
                    CamcorderProfile.QUALITY_480P,
                    CamcorderProfile.QUALITY_QVGA,
                    CamcorderProfile.QUALITY_CIF,
                    CamcorderProfile.QUALITY_LOW
            };

            // Picks the first quality available in the listed order; a device lacking 480P but
            // offering QVGA yields QVGA. If hasProfile throws, the error is logged and best keeps
            // its starting value.
            for (int i = 0; i < qualities.length; i++) {
                if (CamcorderProfile.hasProfile(qualities[i])) {
                    best = qualities[i];
                    break;
                }
            }
        } catch (Exception e) {
            SurpriseLogger.logError(e);
        }

        return best;
    }

    /**
     * Find the first CamcorderProfile quality the given camera has, in order of preference.
     */
    private static int findBestQuality(int cameraId) {
        int[] qualities = {CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_QVGA,
                CamcorderProfile.QUALITY_CIF, CamcorderProfile.QUALITY_LOW};
        // Same order as the no-argument version, but checked against the given camera id, falling
        // back to QUALITY_LOW when none match.
        for (int quality : qualities) {
            if (CamcorderProfile.hasProfile(cameraId, quality)) {
                return quality;
            }
        }
        return CamcorderProfile.QUALITY_LOW;
    }

    /**
     * Find the cameraId of the first back-facing camera, or -1 if there is none.
     */
    private static int findBackCameraId() {

        Camera.CameraInfo camInfo;
        camInfo = new Camera.CameraInfo();

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Open the selected camera.
     */
    private synchronized boolean openCamera() {

        // Synchronized, so only one thread at a time swaps the camera field. Opening with no index
        // makes sure some camera object exists. A failure there shows an error and calls finish,
        // but the method keeps running.
        try {
            if (camera == null) {
                camera = Camera.open();
            }
        } catch (Exception e) {
            SurpriseLogger.logError(e);
            Toast.makeText(this, getString(R.string.video_camera_error),
                    Toast.LENGTH_LONG).show();
            VideoCaptureActivity.this.finish();
        }

        // Any camera this activity holds is stopped, relocked and released, so the selected index
        // is not opened while another instance is still held.
        if (camera != null) {
            camera.stopPreview();
            camera.lock();
            camera.release();
        }

        try {
            camera = Camera.open(cameraIndex);
        } catch (Exception e) {
            //camera not ready or unavailable
            camera = null;
            SurpriseLogger.logError(e);
            // On failure camera is null and false is returned. surfaceCreated then skips
            // startRecording, and the toggle path shows an error and finishes.
            return false;
        }

        //the preview is not started here on these models
        try {
            if (!Build.MODEL.equalsIgnoreCase("SPH-L710")
                    && !Build.MODEL.equalsIgnoreCase("SCH-I535")
                    && !Build.MODEL.equalsIgnoreCase("SAMSUNG-SGH-I747")
                    && !Build.MODEL.equalsIgnoreCase("SGH-T999")
                    && !Build.MODEL.equalsIgnoreCase("SGH-I747M")
                    && !Build.MODEL.equalsIgnoreCase("SGH-I747")) {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            }
        } catch (IOException e) {
            SurpriseLogger.logError(e);
        }

        // Unlocking lets the MediaRecorder take the camera through setCamera in startRecording.
        camera.unlock();
        return true;
    }


    /**
     * Set up and prepare the MediaRecorder.
     */
    private void startRecording() {
        String timeStamp;

        // A recorder kept from an earlier setup is reset to its initial state instead of being
        // recreated.
        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            recorder.reset();
        }

        // The sources must be set before setProfile, and everything before prepare, or
        // MediaRecorder throws IllegalStateException.
        recorder.setPreviewDisplay(surfaceHolder.getSurface());
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

        int best = findBestQuality();

        try {
            // With several cameras the selected camera's profile is used; with one, camera 0 is
            // named explicitly.
            if (Camera.getNumberOfCameras() > 1) {
                recorder.setProfile(CamcorderProfile.get(cameraIndex, findBestQuality(cameraIndex)));
            } else {
                recorder.setProfile(CamcorderProfile.get(0, best));
            }
        } catch (Exception e) {
            // A rejected profile is only logged, and setup carries on to prepare.
            SurpriseLogger.logError(e);
        }

        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The file name is VID_ plus the local time in yyyyMMdd_HHmmss form plus .mp4, so two
        // clips started in the same second share a name.
        outputPath = saveDirectory + "/VID_" + timeStamp + ".mp4";
        recorder.setOutputFile(outputPath);

        //limit video length in milliseconds
        recorder.setMaxDuration(10000);
        // When the 10000 ms limit is hit, recording stops and
        // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED is reported to onInfo.
        recorder.setOnInfoListener(this);

        try {
            // A prepare failure closes the activity; IllegalStateException is logged and
            // IOException is printed.
            recorder.prepare();
        } catch (IllegalStateException e) {
            SurpriseLogger.logError(e);
            VideoCaptureActivity.this.finish();

        } catch (IOException e) {
            e.printStackTrace();
            VideoCaptureActivity.this.finish();
        }

    }

    private void releaseResources() {
        // Only an active recording needs its timer cancelled and the start and toggle buttons put
        // back.
        if (recording) {
            recordingTimer.cancel();
            recording = false;
            startButton.setText(getString(R.string.video_start));
            toggleButton.setVisibility(View.VISIBLE);
        }
        try {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
            }
            // The camera is released only when the last open succeeded; when cameraOpened is
            // false, camera is already null.
            if (camera != null && cameraOpened) {
                camera.stopPreview();
                camera.release();
            }
            // Clearing both fields makes the next surfaceCreated create a fresh recorder and
            // reopen the camera.
            recorder = null;
            camera = null;
        } catch (Exception e) {
            SurpriseLogger.logError(e);
        }
    }

    private void confirmRecording() {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        // The no and yes buttons hand the decision to VideoCaptureDiscardListener and
        // VideoCaptureSaveListener.
        builder.setMessage(getString(R.string.video_use_this_recording))
                .setNegativeButton(getString(R.string.no), new VideoCaptureDiscardListener(this))
                .setPositiveButton(getString(R.string.yes), new VideoCaptureSaveListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.start_button) {
            // A stop failure, like a start failure below, shows the camera error toast and closes
            // the activity.
            if (recording) {
                try {
                    recorder.stop();
                    startButton.setText(getString(R.string.video_start));
                    toggleButton.setVisibility(View.VISIBLE);
                    recording = false;

                    confirmRecording();
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.video_camera_error),
                            Toast.LENGTH_LONG).show();
                    VideoCaptureActivity.this.finish();
                }
            } else //start recording
            {
                try {
                    recorder.start();
                    recordingTimer.start();
                    startButton.setText(getString(R.string.video_stop));
                    // The toggle is hidden while recording, so the camera cannot be switched
                    // mid-clip.
                    toggleButton.setVisibility(View.INVISIBLE);
                    recording = true;
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.video_camera_error),
                            Toast.LENGTH_LONG).show();
                    VideoCaptureActivity.this.finish();
                }
            }
        } else if (id == R.id.toggle_button) {
            if (!frontCamera)  //opposite camera should exist for buttons to be present
            {
                //find the front cam
                int frontIndex = -1;
                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, camInfo);
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontIndex = i;
                        break;
                    }
                }
                // frontIndex stays -1 if no camera reports CAMERA_FACING_FRONT and is used as
                // cameraIndex as it is.
                cameraIndex = frontIndex;
                toggleButton.setText(getString(R.string.video_back));
                frontCamera = true;

            } else {
                cameraIndex = findBackCameraId();

                toggleButton.setText(getString(R.string.video_front));
                frontCamera = false;
            }

            //reopen the camera and set up the media recorder again
            SurpriseUtils.deleteFile(outputPath);
            // The clip prepared for the previous camera is deleted first. A failed reopen shows an
            // error and finishes; a successful one prepares a new recorder and output file.
            cameraOpened = openCamera();
            if (cameraOpened) {
                startRecording();
            } else {
                Toast.makeText(this, getString(R.string.video_camera_error),
                        Toast.LENGTH_LONG).show();
                VideoCaptureActivity.this.finish();
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //no title, full screen, landscape
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_video_capture);
        SurfaceView videoSurfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        surfaceHolder = videoSurfaceView.getHolder();
        surfaceHolder.addCallback(this);

        startButton = (Button) findViewById(R.id.start_button);
        startButton.setOnClickListener(this);
        timerText = (TextView) findViewById(R.id.timer);
        // Initial countdown text for the ten-second limit.
        timerText.setText("00: 10");

        toggleButton = (Button) findViewById(R.id.toggle_button);

        // The toggle is hidden with a single camera or on one listed model, leaving cameraIndex at
        // 0.
        if ((Camera.getNumberOfCameras() == 1)
                || Build.MODEL.equals("SAMSUNG-SM-N900A")) {
            toggleButton.setVisibility(Button.GONE);
        } else {
            toggleButton.setOnClickListener(this);

            cameraIndex = findBackCameraId();
            if (cameraIndex != -1) {
                frontCamera = false;
                toggleButton.setText(getString(R.string.video_front));
            } else {
                // With no back camera, the label offers switching to back while frontCamera stays
                // false, so the first toggle still looks for a front camera.
                toggleButton.setText(getString(R.string.video_back));
            }
        }

        //save into a folder under DCIM, or DCIM itself if the folder can't be created
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();
        String capturePath = path + "/AMAZON_SURPRISE_VIDEO";
        File captureDir = new File(capturePath);

        if (!captureDir.exists()) {
            captureDir.mkdirs();
        }
        // Existence is checked again after mkdirs, because mkdirs can fail or a plain file can
        // hold the name.
        saveDirectory = captureDir.exists()
                && captureDir.isDirectory() ? capturePath : path;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int arg2) {
        // Other info codes are ignored.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (recording) //if we hit timer just before user stop
            {
                recorder.stop();
                recording = false;
                startButton.setText(getString(R.string.video_start));
                confirmRecording();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen frees the camera and recorder; surfaceCreated reopens them when a
        // surface is created again.
        releaseResources();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        //setup camera
        boolean cameraReady = openCamera();

        // If the camera cannot be opened, no recorder is prepared.
        if (cameraReady) {
            startRecording();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //release recorder and camera resources
        if (recorder != null) {
            // A clip still running is stopped before release so the recorder finishes writing it.
            if (recording) {
                recorder.stop();
                recording = false;
            }
            releaseResources();
        }

        // Any clip not marked through outputSaved is deleted along with the surface.
        if (!outputSaved) {
            SurpriseUtils.deleteFile(outputPath);
        }
    }
}
