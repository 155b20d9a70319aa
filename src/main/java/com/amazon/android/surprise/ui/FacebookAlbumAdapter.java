/*
 * Fills the Facebook album grid from facebookHelper.getAlbums(), one cell per album, showing the
 * first entry's picture, the album name and the entry count. Thumbnails are requested from the
 * shared ImageLoader with the activity's imageOptions. The FacebookThumbnailCallback given to each
 * request overrides no events. Positions index straight into the list returned by getAlbums, which
 * getCount and getView each fetch again on every call.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.ContactGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

final class FacebookAlbumAdapter extends BaseAdapter {

    final AddPictureFromFacebookActivity activity;

    private FacebookAlbumAdapter(AddPictureFromFacebookActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    FacebookAlbumAdapter(AddPictureFromFacebookActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final int getCount() {
        return activity.facebookHelper.getAlbums().size();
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
        ContactGroup album = activity.facebookHelper.getAlbums().get(position);

        View albumView = convertView;
        if (albumView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            albumView = inflater.inflate(R.layout.album_item, parent, false);
        }

        ImageView thumbnail = (ImageView)albumView.findViewById(R.id.thumbnail);
        TextView title = (TextView)albumView.findViewById(R.id.title);
        TextView count = (TextView) albumView.findViewById(R.id.count);

        // No image request is made for an album with no entries.
        if (album.getContacts().size() > 0) {
            // getPicture supplies the thumbnail URL, while a tapped photo is later loaded from
            // getSource.
            String url = album.getContacts().get(0).getPicture();
            ImageLoader.getInstance().displayImage(url, thumbnail, activity.imageOptions,
                    new FacebookThumbnailCallback(this)
                        );
        }
        title.setText(album.getName());
        // An album with 12 entries shows "(12)".
        String countText = "(" + album.getContacts().size() + ")";
        count.setText(countText);

        return albumView;
    }
}
