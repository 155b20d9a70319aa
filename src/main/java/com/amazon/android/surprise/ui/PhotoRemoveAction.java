/*
 * Final step of removing the card photo, reached through CardCustomizationActivity.confirmAction
 * from PhotoRemoveListener. It clears the surprise's photo and hides the tapped remove control. It
 * then shows the photo placeholder in place of the photo container.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.R;

final class PhotoRemoveAction implements ActionCallback
{
    final PhotoRemoveListener owner;
    final View view;

    /**
     * Constructor
     *
     * @param owner Parent listener
     * @param view Widget view
     */
    PhotoRemoveAction(PhotoRemoveListener owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onComplete()
    {
        owner.activity.surprise.setPhoto(null);
        view.setVisibility(View.INVISIBLE);
        owner.activity.findViewById(R.id.photo_placeholder).setVisibility(View.VISIBLE);
        owner.activity.findViewById(R.id.photo_container).setVisibility(View.GONE);
    }
}
