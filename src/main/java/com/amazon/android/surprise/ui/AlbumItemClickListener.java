/*
 * Handles taps in the album picker as a two-step selection driven by activity.viewMode. In ALBUMS
 * mode a tap opens that album's videos. In ITEMS mode a tap picks a video and ends the screen.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.MediaItem;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener
{
    final AddVideoFromAlbumActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    AlbumItemClickListener(AddVideoFromAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View view, int position, long id)
    {
        // The tapped position becomes an album name through the same keySet ordering that
        // AlbumGridAdapter draws with. selectedAlbum must be set before AlbumVideoAdapter is
        // built, because its getCount and getView read it.
        if (activity.viewMode == AlbumViewState.ALBUMS) {
            String[] albums = activity.albumsByBucket.keySet().toArray(new String[]{});
            activity.selectedAlbum = albums[position];
            activity.viewMode = AlbumViewState.ITEMS;

            Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
            activity.albumGrid.startAnimation(fadeOut);
            activity.albumGrid.setVisibility(View.GONE);

            activity.videoGrid.setVisibility(View.VISIBLE);
            activity.videoGrid.setAdapter(new AlbumVideoAdapter(activity));
            activity.videoGrid.setOnItemClickListener(activity.itemClickListener);
            Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            activity.videoGrid.startAnimation(fadeIn);

            activity.titleView.setText(activity.getString(R.string.video_list_title));
        } else {
            // The position indexes the selected album's list, in the same order AlbumVideoAdapter
            // draws it; only the item's name is passed back.
            MediaItem item = activity.albumsByBucket.get(activity.selectedAlbum).get(position);
            AddVideoFromAlbumActivity.finishWithVideo(activity, item.getName());
        }
    }
}
