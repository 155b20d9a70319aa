/*
 * Adapter that shows one thumbnail per entry of the activity's photoAlbum contacts. It reads that
 * list on every call, so the count and positions follow whatever the activity holds at that
 * moment. Each row's picture is loaded asynchronously through the shared ImageLoader with the
 * activity's imageOptions.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.ContactPerson;
import com.nostra13.universalimageloader.core.ImageLoader;

final class FacebookPhotoAdapter
        extends BaseAdapter {

    final AddPictureFromFacebookActivity activity;

    FacebookPhotoAdapter(AddPictureFromFacebookActivity context) {
        super();
        this.activity = context;
    }

    @Override
    public final int getCount() {
        return activity.photoAlbum.getContacts().size();
    }

    @Override
    public final Object getItem(int arg0) {
        // Returns the position rather than the ContactPerson, so getItem and getItemId give the
        // same number.
        return arg0;
    }

    @Override
    public final long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView view;
        ContactPerson photo = activity.photoAlbum.getContacts().get(position);

        if (convertView == null) {
            convertView = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.photo_item, parent, false);
        }

        view = (ImageView) convertView.findViewById(R.id.thumbnail);
        // Clearing the drawable first keeps a recycled view from showing the previous row's
        // picture until the new one arrives.
        view.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(photo.getPicture(),
                view, activity.imageOptions, new FacebookPhotoLoadListener(this));

        return convertView;
    }

}
