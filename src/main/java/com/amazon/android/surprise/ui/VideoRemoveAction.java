/*
 * Final step of video removal, reached through confirmAction from VideoRemoveListener. It clears
 * the surprise's video and the pending-playback flag, stops the VideoView and hides the tapped
 * control. It then shows photo_placeholder in place of video_container.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.R;

final class VideoRemoveAction implements ActionCallback
{
    final VideoRemoveListener owner;
    final View view;

    /**
     * Constructor
     *
     * @param owner Parent listener
     * @param view Widget view
     */
    VideoRemoveAction(VideoRemoveListener owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onComplete()
    {
        owner.activity.surprise.setVideo(null);
        // The flag is cleared along with the stop, so VideoToggleListener sees no playback in
        // progress afterwards.
        owner.activity.isVideoPlaybackPending = false;
        owner.video.stopPlayback();
        view.setVisibility(View.INVISIBLE);
        owner.activity.findViewById(R.id.photo_placeholder).setVisibility(View.VISIBLE);
        owner.activity.findViewById(R.id.video_container).setVisibility(View.GONE);
    }
}
