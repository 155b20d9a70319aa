package com.amazon.android.surprise.ui;

import android.os.CountDownTimer;

/**
 * Counts down ten seconds of recording and writes the whole seconds left into the activity's timer
 * text.
 */
final class VideoCaptureTimer extends CountDownTimer {
    
    /** The activity. */
    final VideoCaptureActivity activity;
    
    /**
     * Instantiates a new video capture timer.
     * 
     * @param activity
     *            the activity
     */
    VideoCaptureTimer(final VideoCaptureActivity activity) {
        super(10000, 1000); // 10 seconds, 1 second interval
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.os.CountDownTimer#onFinish()
     */
    @Override
    public void onFinish() {
        // Reset timer display
        activity.timerText.setText("00:00");
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.os.CountDownTimer#onTick(long)
     */
    @Override
    public void onTick(final long millisUntilFinished) {
        // Pads to two digits. For example, 9500 ms shows "00:09" and 10000 ms shows "00:10".
        if (millisUntilFinished / 1000 >= 10) {
            activity.timerText.setText("00:" + millisUntilFinished / 1000);
        } else {
            activity.timerText.setText("00:0" + millisUntilFinished / 1000);
        }
    }
    
}
