/*
 * Shows rows of image URLs two per row, as a left and a right tappable image. getView inflates or
 * reuses the row layout and loads entry 0 into image_left and entry 1 into image_right. Each image
 * gets a click listener that reports the row position and its side, 0 or 1, to the
 * RowSelectionListener set through setSelectionListener. A null right entry clears the right image
 * so a reused row shows nothing there.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class ThirdPartyRowAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Each inner list must have at least two entries, because getView reads indexes 0 and 1
     * unconditionally. A null second entry means an empty right slot.
     */
    private List<List<String>> rows;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    /**
     * Package-visible so LeftImageClickListener and RightImageClickListener can read it when a
     * click happens.
     */
    RowSelectionListener selectionListener;

    public ThirdPartyRowAdapter(Context context, List<List<String>> rows)
    {
        this.context = context;
        this.rows = rows;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // resetViewBeforeLoading clears the ImageView before a new load starts. Without it, a
        // recycled row would show its old picture until the new one arrives.
        imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();
        imageLoader = ImageLoader.getInstance();
    }

    public final void setSelectionListener(RowSelectionListener listener)
    {
        selectionListener = listener;
    }

    @Override
    public final int getCount()
    {
        // A null rows list counts as empty.
        return rows != null ? rows.size() : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        // Items are just their positions.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        if(view == null)
            view = inflater.inflate(R.layout.activity_third_party_gc_row, null);
        ImageView image = (ImageView)view.findViewById(R.id.image_left);
        String itemUrl = rows.get(position).get(0);
        if(image != null && itemUrl != null)
        {
            imageLoader.displayImage(itemUrl, image, imageOptions, null);
            image.setOnClickListener(new LeftImageClickListener(this, position));
        }
        image = (ImageView)view.findViewById(R.id.image_right);
        itemUrl = rows.get(position).get(1);
        if(image != null && itemUrl != null)
        {
            imageLoader.displayImage(itemUrl, image, imageOptions, null);
            image.setOnClickListener(new RightImageClickListener(this, position));
        }
        else if(image != null)
        {
            image.setImageDrawable(null);
            image.setOnClickListener(null);
        }
        return view;
    }
}
