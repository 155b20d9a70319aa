package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog handler that keeps the captured video and returns its path to the caller.
 */
final class VideoCaptureSaveListener implements DialogInterface.OnClickListener {
    
    /** The activity. */
    final VideoCaptureActivity activity;
    
    /**
     * Instantiates a new video capture save listener.
     * 
     * @param activity
     *            the activity
     */
    VideoCaptureSaveListener(final VideoCaptureActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        
        // The recording is confirmed first. The caller then gets outputPath under
        // EXTRA_VIDEO_FILE_NAME with RESULT_OK.
        activity.outputSaved = true;
        // Return the video file name as result
        final Intent returnIntent = new Intent();
        returnIntent.putExtra("EXTRA_VIDEO_FILE_NAME", activity.outputPath);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }
    
}
