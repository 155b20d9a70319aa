/*
 * Fills the photo grid with the items of the album named by the activity's selectedAlbum, one cell
 * per item. Each cell's thumbnail comes from getThumbnail on every getView call. selectedAlbum
 * must name a key of photosByAlbum before the grid asks for a count, and AlbumItemClickListener2
 * sets it before creating this adapter. Positions are list indexes, and getItem returns the index
 * itself.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.MediaItem;

final class PhotoAdapter extends BaseAdapter {

    final AddPictureFromAlbumActivity activity;

    private PhotoAdapter(AddPictureFromAlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    PhotoAdapter(AddPictureFromAlbumActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final int getCount() {
        return activity.photosByAlbum.get(activity.selectedAlbum).size();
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
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        MediaItem photo = activity.photosByAlbum.get(activity.selectedAlbum).get(position);
        View photoView = convertView;
        // A recycled cell from the grid is reused; a layout is inflated only when none is offered.
        if (photoView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            photoView = inflater.inflate(R.layout.photo_item, parent, false);
        }
        ImageView thumbnail = (ImageView)photoView.findViewById(R.id.thumbnail);
        Bitmap bitmap = photo.getThumbnail(activity);
        thumbnail.setImageBitmap(bitmap);
        return photoView;
    }
}
