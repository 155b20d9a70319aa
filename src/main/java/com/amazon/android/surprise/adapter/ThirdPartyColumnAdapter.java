/*
 * Shows rows of image URLs as columns of tappable images, with an extra amazon_gc cell shown only
 * in the first row. getView inflates or reuses a row layout, toggles the amazon_gc cell and loads
 * each URL of the row into the view whose id is view_ plus the column index. Clicks reach the
 * ColumnSelectionListener set through setSelectionListener. The amazon_gc cell reports column -1,
 * and the image cells report their column index.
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

public final class ThirdPartyColumnAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Each inner list is one row, and an entry's index is its column. A null entry leaves that
     * column's view untouched.
     */
    private List<List<String>> rows;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    /**
     * Package-visible so the click listeners can read it when a click happens.
     */
    ColumnSelectionListener selectionListener;

    public ThirdPartyColumnAdapter(Context context, List<List<String>> rows)
    {
        this.context = context;
        this.rows = rows;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader = ImageLoader.getInstance();
    }

    public final void setSelectionListener(ColumnSelectionListener listener)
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
        // Items are just their positions, so callers work with indexes rather than URLs.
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
        {
            // Inflated without a parent, so the root gets no layout params from the list.
            view = inflater.inflate(R.layout.activity_third_party_gc_column, null);
        }
        // Only the first position shows the amazon_gc cell. Other positions hide it with GONE
        // each time the view is bound.
        View amazonGcColumn = view.findViewById(R.id.amazon_gc);
        amazonGcColumn.setVisibility(position != 0 ? View.GONE : View.VISIBLE);
        if(position == 0)
        {
            View columnImage = view.findViewById(R.id.amazon_gc);
            columnImage.setOnClickListener(new AmazonGcClickListener(this, position));
        }
        else
        {
            // Recycled views that once held row 0 would otherwise keep its click handler on the
            // hidden cell.
            amazonGcColumn.setOnClickListener(null);
        }
        // Runs once per entry in the row. For example, a row of three URLs fills view_0, view_1
        // and view_2.
        for(int column = 0; column < rows.get(position).size(); column++)
        {
            // Image views are looked up by name: view_0, view_1, ...
            ImageView image = (ImageView)view.findViewById(context.getResources().getIdentifier((new StringBuilder("view_")).append(column).toString(), "id", context.getPackageName()));
            String itemUrl = rows.get(position).get(column);
            // A missing view id or a null URL skips that column and keeps whatever the reused view
            // already showed.
            if(image != null && itemUrl != null)
            {
                imageLoader.displayImage(itemUrl, image, imageOptions, null);
                // Row and column are captured now, so each click reports the cell it was bound to.
                image.setOnClickListener(new ColumnImageClickListener(this, position, column));
            }
        }

        return view;
    }
}
