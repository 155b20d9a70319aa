/*
 * Handles taps in the Facebook picker according to viewMode. In album mode the tapped album is
 * stored as photoAlbum and the mode moves to ITEMS. The album grid then fades out while the photo
 * grid appears with a FacebookPhotoAdapter. In item mode the tapped entry's source URL is loaded
 * through the shared ImageLoader while the progress dialog shows. FacebookImageCallback then
 * dismisses the dialog and saves the photo or reports the error.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.ContactPerson;
import com.nostra13.universalimageloader.core.ImageLoader;

final class FacebookItemClickListener2 implements AdapterView.OnItemClickListener {

    final AddPictureFromFacebookActivity activity;

    FacebookItemClickListener2(AddPictureFromFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        if (activity.viewMode == PickerTab.ALBUMS) {
            // photoAlbum is stored before the mode changes, so later taps in item mode index this
            // album's contacts.
            activity.photoAlbum = activity.facebookHelper.getAlbums().get(position);
            activity.viewMode = PickerTab.ITEMS;
            Animation outAnim = AnimationUtils.loadAnimation(activity,
                    android.R.anim.fade_out);
            activity.albumGridView.startAnimation(outAnim);
            activity.albumGridView.setVisibility(View.GONE);
            activity.photoGridView.setVisibility(View.VISIBLE);
            activity.photoGridView.setAdapter(new FacebookPhotoAdapter(activity));
            activity.photoGridView.setOnItemClickListener(activity.itemClickListener);
            Animation animation = AnimationUtils.loadAnimation(activity,
                    android.R.anim.fade_in);
            activity.photoGridView.startAnimation(animation);
            activity.titleView.setText(activity.getString(R.string.photo_list_title));
        } else {
            ContactPerson item = activity.photoAlbum.getContacts().get(position);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The dialog is shown before the load starts; FacebookImageCallback dismisses it when
            // loading completes.
            activity.progressDialog.show();
            // loadImage fetches the bitmap without binding it to a view, and the result arrives in
            // the callback.
            imageLoader.loadImage(item.getSource(), new FacebookImageCallback(this)
                );
        }
    }
}
