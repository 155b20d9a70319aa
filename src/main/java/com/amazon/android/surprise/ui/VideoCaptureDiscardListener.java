package com.amazon.android.surprise.ui;

import android.content.DialogInterface;

import com.amazon.android.surprise.utility.SurpriseUtils;

/**
 * Dialog handler that throws away the captured video.
 */
final class VideoCaptureDiscardListener implements DialogInterface.OnClickListener {
    
    /** The activity. */
    final VideoCaptureActivity activity;
    
    /**
     * Instantiates a new video capture discard listener.
     * 
     * @param activity
     *            the activity
     */
    VideoCaptureDiscardListener(final VideoCaptureActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        
        // The file is deleted before finishing. No result is set, so the caller receives
        // RESULT_CANCELED.
        SurpriseUtils.deleteFile(activity.outputPath);
        activity.finish();
    }
    
}
