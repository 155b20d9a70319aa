package com.amazon.android.surprise.ui;

import android.media.MediaPlayer;

/**
 * Closes the player activity as soon as playback reaches the end.
 */
final class VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    
    /** The activity. */
    final VideoPlayerActivity activity;
    
    /**
     * Instantiates a new video player completion listener.
     * 
     * @param activity
     *            the activity
     */
    VideoPlayerCompletionListener(final VideoPlayerActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        activity.finish();
    }
    
}
