/*
 * Supplies the video grid for the album chosen in AddVideoFromAlbumActivity. Each MediaItem in
 * albumsByBucket under selectedAlbum is drawn as a thumbnail with a seconds label. selectedAlbum
 * must name an existing key before the adapter is queried, because every method looks up that
 * album's list.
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

final class AlbumVideoAdapter extends BaseAdapter
{
    final AddVideoFromAlbumActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    AlbumVideoAdapter(AddVideoFromAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        return activity.albumsByBucket.get(activity.selectedAlbum).size();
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
        MediaItem item = activity.albumsByBucket.get(activity.selectedAlbum).get(position);

        // A recycled row is reused as it is; only the thumbnail and the label are overwritten
        // below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.video_item, parent, false);
        }

        ImageView iconView = (ImageView) convertView.findViewById(R.id.thumbnail);
        TextView timeView = (TextView) convertView.findViewById(R.id.time);
        Bitmap bitmap = item.getThumbnail(activity);

        iconView.setImageBitmap(bitmap);
        // The label is getDateAdded() divided by 1000 with an "s" suffix; for example, 45000
        // becomes "45s". The long division truncates before Math.round sees the value.
        timeView.setText(Math.round(item.getDateAdded() / 1000L) + "s");

        return convertView;
    }
}
