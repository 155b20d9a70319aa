/*
 * Fills the album grid from the activity's photosByAlbum map, one cell per map key, showing the
 * first item's thumbnail, the key as the title and the item count in parentheses. A position is
 * turned into an album by copying the map's key set into an array, and AlbumItemClickListener2
 * uses the same copy. Cells and clicks therefore agree only while the map's iteration order stays
 * the same between drawing and tapping. getItem and getItemId both return the position itself.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.MediaItem;

import java.util.List;

final class AlbumAdapter extends BaseAdapter {

    final AddPictureFromAlbumActivity activity;

    private AlbumAdapter(AddPictureFromAlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    AlbumAdapter(AddPictureFromAlbumActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final int getCount() {
        return activity.photosByAlbum.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The key array is rebuilt on every call, so each cell costs a pass over all keys.
        String[] keys = activity.photosByAlbum.keySet().toArray(new String[0]);
        List<MediaItem> album = activity.photosByAlbum.get(keys[position]);
        View albumView = convertView;
        // A recycled cell from the grid is reused; a layout is inflated only when none is offered.
        if (albumView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            albumView = inflater.inflate(R.layout.album_item, parent, false);
        }
        ImageView thumbnail = (ImageView)albumView.findViewById(R.id.thumbnail);
        TextView title = (TextView)albumView.findViewById(R.id.title);
        TextView count = (TextView)albumView.findViewById(R.id.count);
        // The thumbnail is set only when the album has at least one item.
        if (album.size() > 0) {
            MediaItem firstPhoto = album.get(0);
            Bitmap bitmap = firstPhoto.getThumbnail(activity);
            thumbnail.setImageBitmap(bitmap);
        }
        title.setText(keys[position]);
        // An album of 3 items shows "(3)".
        String countText = "(" + album.size() + ")";
        count.setText(countText);
        return albumView;
    }
}
