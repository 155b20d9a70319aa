/*
 * Lets the user pick a photo stored on the device and returns its path as the activity result.
 * onCreate queries the MediaStore once, groups every image into photosByAlbum keyed by album name,
 * and shows the albums in one grid through AlbumAdapter. viewMode records which of the two grids
 * is showing, and item clicks go to the shared itemClickListener. returnPhoto ends the dialog with
 * the chosen path under FILENAME.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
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

public class AddPictureFromAlbumActivity extends DialogActivity {
    GridView albumGridView;
    GridView photoGridView;
    TextView titleView;
    /**
     * Maps each album name to its photos, each list newest first, because rows arrive sorted by
     * datetaken descending and are appended in that order.
     */
    Map<String, List<MediaItem>> photosByAlbum;
    /**
     * ALBUMS while the album grid is shown, ITEMS while one album's photos are; onBackPressed
     * branches on this value.
     */
    PickerState viewMode;
    String selectedAlbum;
    AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener2(this);

    static void returnPhoto(AddPictureFromAlbumActivity activity, String path) {
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME", path);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // In the photo view, Back returns to the album list instead of closing.
        if (this.viewMode == PickerState.ITEMS) {
            this.viewMode = PickerState.ALBUMS;
            this.albumGridView.setVisibility(View.VISIBLE);
            this.albumGridView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            this.photoGridView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            this.photoGridView.setVisibility(View.GONE);
            this.titleView.setText(getString(R.string.photo_albums_title));
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!SurpriseCache.getInstance().isProfilePending() && isConnected()) {
            setContentView(R.layout.activity_choose_photo);
            // The dialog fills the screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.viewMode = PickerState.ALBUMS;
            this.albumGridView = (GridView) findViewById(R.id.albumGridView);
            this.photoGridView = (GridView) findViewById(R.id.photoGridView);
            // Phone-sized screens get one album column and two photo columns; tablet-sized screens
            // keep the layout's column counts.
            if (!isTabletSizedScreen()) {
                this.albumGridView.setNumColumns(1);
                this.photoGridView.setNumColumns(2);
            }
            this.titleView = (TextView) findViewById(R.id.dialog_title);
            findViewById(R.id.cancel_button).setOnClickListener(new AddPictureBackListener(this));
            try {
                String[] projection = new String[]{"_id", "bucket_display_name", "_data", "_display_name"};
                // managedQuery ties the cursor to the activity lifecycle. Any failure in the query
                // or the loop, including a null cursor, is only logged. If it happens before the
                // map is created, photosByAlbum stays null while the album adapter is still set
                // below.
                Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
                int count = cursor.getCount();
                this.photosByAlbum = new HashMap<>();
                // The loop is bounded by count, so an empty result adds nothing even though
                // moveToFirst has no row to move to.
                cursor.moveToFirst();
                // Group the device photos by album name
                for (int i = 0; i < count; i++) {
                    String album = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    List<MediaItem> photos = this.photosByAlbum.containsKey(album) ? this.photosByAlbum.get(album) : new ArrayList<>();

                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    // The fields are filled crosswise: the display name goes through setPath, the
                    // album name through setMimeType and the file path through setName, so users
                    // of these items take the path from the name field.
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setMediaId(id);
                    mediaItem.setPath(name);
                    mediaItem.setMediaType(MediaType.PHOTO);
                    mediaItem.setDateAdded(0L);
                    mediaItem.setMimeType(album);
                    mediaItem.setName(path);
                    photos.add(mediaItem);
                    // Putting the list back matters only for a new album; for an existing album it
                    // is the same list object.
                    this.photosByAlbum.put(album, photos);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                SurpriseLogger.logError(e);
            }
            this.albumGridView.setAdapter(new AlbumAdapter(this, (byte) 0));
            this.albumGridView.setOnItemClickListener(this.itemClickListener);
        }
    }
}
