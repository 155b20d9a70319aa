/*
 * Supplies the album grid of AddVideoFromAlbumActivity, with one cell per key of the activity's
 * albumsByBucket map. Each cell shows the album name, its item count and the first item's
 * thumbnail. A position maps to an album through the map's key iteration order.
 * AlbumItemClickListener uses the same order to resolve a tapped cell, so the map must not change
 * between drawing and clicking.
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

final class AlbumGridAdapter extends BaseAdapter
{
    final AddVideoFromAlbumActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    AlbumGridAdapter(AddVideoFromAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        return activity.albumsByBucket.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // The array is rebuilt on every call, so position N is the Nth key in the current
        // iteration order; getItem and getItemId only echo the position.
        String[] albums = activity.albumsByBucket.keySet().toArray(new String[]{});
        List<MediaItem> items = activity.albumsByBucket.get(albums[position]);

        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.album_item, parent, false);
        }

        ImageView iconView = (ImageView) convertView.findViewById(R.id.thumbnail);
        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        TextView countView = (TextView) convertView.findViewById(R.id.count);

        // An empty album has no item 0, so thumbnail loading is skipped.
        if (items.size() > 0) {
            Bitmap bitmap = items.get(0).getThumbnail(activity);
            iconView.setImageBitmap(bitmap);
        }

        titleView.setText(albums[position]);
        // The count appears in parentheses; for example, an album with 12 videos reads "(12)".
        countView.setText("(" + items.size() + ")");

        return convertView;
    }
}
