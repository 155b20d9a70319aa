package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

/**
 * Pause/resume toggle for the card video. It uses activity.isVideoPlaybackPending, not the
 * VideoView, as its record of whether the video is playing. VideoStartListener,
 * VideoCompletionListener and VideoRemoveAction set the same flag.
 */
final class VideoToggleListener implements View.OnClickListener
{
    final CardCustomizationActivity activity;
    final VideoView video;
    final ImageButton button;

    /**
     * Constructor
     *
     * @param activity Parent activity
     * @param video Video view
     * @param button Toggle button
     */
    VideoToggleListener(CardCustomizationActivity activity, VideoView video,
        ImageButton button)
    {
        this.activity = activity;
        this.video = video;
        this.button = button;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.isVideoPlaybackPending)
        {
            // Pausing shows the button again; resuming leaves its visibility unchanged.
            video.pause();
            activity.isVideoPlaybackPending = false;
            button.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.isVideoPlaybackPending = true;
            video.start();
        }
    }
}
