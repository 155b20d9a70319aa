/*
 * Handles taps in the album picker according to the activity's viewMode. In album mode the
 * position is resolved to a key the same way AlbumAdapter does and stored as selectedAlbum. The
 * mode then moves to ITEMS, and the album grid fades out while the photo grid appears with a new
 * PhotoAdapter. In item mode the tapped item of selectedAlbum is passed back by name through
 * returnPhoto.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.MediaItem;

final class AlbumItemClickListener2 implements AdapterView.OnItemClickListener {

    final AddPictureFromAlbumActivity activity;

    AlbumItemClickListener2(AddPictureFromAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (activity.viewMode == PickerState.ALBUMS) {
            String[] keys = activity.photosByAlbum.keySet().toArray(new String[0]);
            // selectedAlbum must be set before the PhotoAdapter below is attached, because its
            // getCount and getView look the album up by this key.
            activity.selectedAlbum = keys[position];
            activity.viewMode = PickerState.ITEMS;
            Animation outAnim = AnimationUtils.loadAnimation(activity,
                    android.R.anim.fade_out);
            activity.albumGridView.startAnimation(outAnim);
            activity.albumGridView.setVisibility(View.GONE);
            activity.photoGridView.setVisibility(View.VISIBLE);
            activity.photoGridView.setAdapter(new PhotoAdapter(activity, (byte)0));
            activity.photoGridView.setOnItemClickListener(activity.itemClickListener);
            Animation animation = AnimationUtils.loadAnimation(activity,
                    android.R.anim.fade_in);
            activity.photoGridView.startAnimation(animation);
            activity.titleView.setText(activity.getString(R.string.photo_list_title));
        } else {
            // Here position indexes into the selected album's list, not into the key array.
            MediaItem item = (MediaItem)activity.photosByAlbum.get(activity.selectedAlbum)
                    .get(position);
            AddPictureFromAlbumActivity.returnPhoto(activity, item.getName());
        }
    }
}
