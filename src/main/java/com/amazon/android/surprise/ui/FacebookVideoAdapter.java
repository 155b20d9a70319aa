/*
 * Supplies the Facebook video grid from activity.videos, a JSON array with one row per element.
 * Each row loads its thumbnail from the "thumbnail_link" URL through the Universal Image Loader
 * singleton. Its duration label is "length" followed by "s".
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
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookVideoAdapter extends BaseAdapter
{
    final AddVideoFromFacebookActivity activity;

    /**
     * Constructor
     *
     * @param activity Parent activity
     */
    FacebookVideoAdapter(AddVideoFromFacebookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        return activity.videos.length();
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
        // A row is inflated from video_item only when no recycled view is given; AlbumVideoAdapter
        // uses the same layout.
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.video_item, parent, false);
        }

        // If the element or either field is missing, the JSONException is swallowed and the row is
        // returned with whatever it already showed.
        try
        {
            JSONObject item = (JSONObject) activity.videos.get(position);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.thumbnail);
            TextView timeView = (TextView) convertView.findViewById(R.id.time);

            // displayImage loads the image asynchronously into iconView, with activity.imageLoader
            // as its third argument.
            ImageLoader.getInstance().displayImage(item.getString("thumbnail_link"), iconView, activity.imageLoader);
            timeView.setText(item.getString("length") + "s");
        }
        catch (JSONException ignore)
        {

        }

        return convertView;
    }
}
