/*
 * Completion callback for the card video that clears isVideoPlaybackPending and shows the play
 * button again. As a result, the next VideoToggleListener tap starts playback instead of pausing.
 */
package com.amazon.android.surprise.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final CardCustomizationActivity activity;
    final ImageButton button;

    /**
     * Constructor
     *
     * @param activity Parent activity
     * @param button Toggle button
     */
    VideoCompletionListener(CardCustomizationActivity activity, ImageButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer)
    {
        activity.isVideoPlaybackPending = false;
        button.setVisibility(View.VISIBLE);
    }
}
