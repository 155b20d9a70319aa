/*
 * Final step reached through confirmAction from TextRemoveListener. It clears the surprise's
 * audio, hides the tapped control, shows text_placeholder and hides the audio_placed view.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.R;

final class TextRemoveAction implements ActionCallback
{
    final TextRemoveListener owner;
    final View view;

    /**
     * Constructor
     *
     * @param owner Parent listener
     * @param view Widget view
     */
    TextRemoveAction(TextRemoveListener owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onComplete()
    {
        owner.activity.surprise.setAudio(null);
        view.setVisibility(View.INVISIBLE);
        owner.activity.findViewById(R.id.text_placeholder).setVisibility(View.VISIBLE);
        owner.activity.findViewById(R.id.audio_placed).setVisibility(View.GONE);
    }
}
