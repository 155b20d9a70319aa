/*
 * Click handler that stops any audio playing in activity.mediaPlayer, then asks for confirmation
 * before the removal in TextRemoveAction.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.ImageButton;

import com.amazon.android.surprise.R;

final class TextRemoveListener implements View.OnClickListener
{
    final CardCustomizationActivity activity;
    final ImageButton button;

    /**
     * Constructor
     *
     * @param activity Parent activity
     * @param button Toggle button
     */
    TextRemoveListener(CardCustomizationActivity activity,
        ImageButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view)
    {
        // Playback is stopped before confirmAction, so it ends and the icon returns to play
        // whatever the confirmation outcome. It uses the same pause-and-rewind as
        // AudioToggleListener.
        if (activity.mediaPlayer.isPlaying())
        {
            button.setImageResource(R.drawable.audio_play);
            activity.mediaPlayer.pause();
            activity.mediaPlayer.seekTo(0);
        }

        CardCustomizationActivity.confirmAction(activity, new TextRemoveAction(this, view));
    }
}
