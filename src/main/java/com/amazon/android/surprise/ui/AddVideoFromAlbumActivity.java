/*
 * Lists the device's short videos from MediaStore grouped by album and lets the user pick one,
 * returning its file name in the FILENAME extra. onCreate queries the external video table once,
 * keeps rows within the duration limit and groups them by bucket display name into albumsByBucket.
 * The album grid shows these groups through AlbumGridAdapter. Both the adapter and
 * AlbumItemClickListener receive this activity, whose fields are package-private and so readable
 * from classes in this package. viewMode records whether albums or one album's videos are on
 * screen, and onBackPressed uses it to step back from videos to albums before closing.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.MediaItem;
import com.amazon.android.surprise.model.MediaType;
import com.amazon.android.surprise.utility.SurpriseLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Activity that provides an interface for the user to choose a video from
 * the device's video albums.
 * 
 */
public class AddVideoFromAlbumActivity extends DialogActivity {
    /**
     * The grid of videos
     */
    GridView videoGrid;

    /**
     * Grid of album buckets, visible while viewMode is ALBUMS.
     */
    GridView albumGrid;

    TextView titleView;

    String selectedAlbum;

    /**
     * Keyed by bucket display name, with each list holding its rows in cursor order; it stays null
     * if the query throws before the map is created.
     */
    Map<String, List<MediaItem>> albumsByBucket;

    /**
     * ALBUMS at start; onBackPressed treats ITEMS as the video grid being on screen.
     */
    AlbumViewState viewMode;

    AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener(this);

    /**
     * Returns the chosen video's file name to the caller and closes the activity.
     */
    static void finishWithVideo(final AddVideoFromAlbumActivity activity, final String fileName) {
        final Bundle bundle = new Bundle();
        bundle.putString("FILENAME", fileName);
        final Intent result = new Intent();
        result.putExtras(bundle);
        activity.setResult(RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // In ITEMS mode, back swaps the grids with fades and restores the album title instead of
        // closing; a second back then closes the activity.
        if (viewMode == AlbumViewState.ITEMS) {
            viewMode = AlbumViewState.ALBUMS;
            albumGrid.setVisibility(View.VISIBLE);
            albumGrid.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            videoGrid.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            videoGrid.setVisibility(View.GONE);
            titleView.setText(getString(R.string.video_albums_title));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SurpriseCache.getInstance().isProfilePending()) {
            return;
        } else if (!isConnected()) {
            return;
        } else {
            setContentView(R.layout.activity_choose_video);
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            viewMode = AlbumViewState.ALBUMS;
            albumGrid = (GridView) findViewById(R.id.albumGridView);
            videoGrid = (GridView) findViewById(R.id.videoGridView);
            // Phones get one album column and two video columns; tablets keep the layout's own
            // column counts.
            if (!isTabletSizedScreen()) {
                albumGrid.setNumColumns(1);
                videoGrid.setNumColumns(2);
            }
            titleView = (TextView) findViewById(R.id.dialog_title);
            findViewById(R.id.cancel_button).setOnClickListener(new AddVideoAlbumBackListener(this));

            try {
                final String[] projection = new String[] {
                        MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME
                };

                // managedQuery ties the cursor to this activity's lifecycle, so the cursor is not
                // closed here.
                final Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

                final int count = cursor.getCount();
                albumsByBucket = new HashMap<String, List<MediaItem>>();
                // moveToFirst returns false when there are no rows, which leaves albumsByBucket
                // empty.
                if (cursor.moveToFirst()) {
                    // Loops over count rows and calls moveToNext at the end of each pass,
                    // including for rows that are skipped.
                    for (int i = 0; i < count; i++) {
                        final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        // Only videos up to 32170 ms are offered
                        if (duration <= 32170L) {
                            final String bucketName = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                            List<MediaItem> currentList;
                            // A bucket's first video creates a new list, which the put below
                            // stores; later videos in the same bucket reuse that list.
                            if (albumsByBucket.containsKey(bucketName)) {
                                currentList = albumsByBucket.get(bucketName);
                            } else {
                                currentList = new ArrayList<MediaItem>();
                            }
                            final long videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            final String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                            final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            final MediaItem video = new MediaItem();
                            video.setMediaId(videoId);
                            video.setPath(videoTitle);
                            video.setMediaType(MediaType.VIDEO);
                            video.setDateAdded(duration);
                            video.setMimeType(bucketName);
                            video.setName(data);
                            currentList.add(video);
                            albumsByBucket.put(bucketName, currentList);
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (final Exception e) {
                // Errors are only logged, and the adapter is still set with whatever buckets were
                // filled before the failure.
                SurpriseLogger.logError(e);
            }
            albumGrid.setAdapter(new AlbumGridAdapter(this));
            albumGrid.setOnItemClickListener(itemClickListener);
        }
    }
}
