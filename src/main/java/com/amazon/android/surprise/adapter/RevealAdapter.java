/*
 * Lists surprise options as title-and-image items, of which the one at selectedPosition is marked
 * as chosen. Tapping an item stores its position through RevealItemClickListener and refreshes the
 * list. getView then moves the highlight and preview button to that item, and getSelectedItem
 * reads the chosen option back. The chosen item's preview button carries its option as a tag for
 * the shared preview listener.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.SurpriseOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class RevealAdapter
  extends BaseAdapter
{
  /**
   * Starts at 0, so the first item is selected before any tap.
   */
  int selectedPosition;
  private Context context;
  private List<SurpriseOption> items;
  private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
  private View.OnClickListener previewClickListener;
  
  public RevealAdapter(Context context, List<SurpriseOption> items, View.OnClickListener previewClickListener)
  {
    this.context = context;
    this.items = items;
    this.previewClickListener = previewClickListener;
  }
  
  public final SurpriseOption getSelectedItem()
  {
    // Returns null only when no list was given; selectedPosition has to lie within the list.
    if (items != null) {
      return (SurpriseOption)items.get(selectedPosition);
    }
    return null;
  }
  
  @Override
  public final int getCount()
  {
    return items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return 0L;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    SurpriseOption option = (SurpriseOption)items.get(position);
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.reveal_item, parent, false);
    }
    ((TextView)convertView.findViewById(R.id.reveal_text)).setText(option.getTitle());
    ImageView image = (ImageView)convertView.findViewById(R.id.reveal_image);
    String imageUrl = option.getImageUrl();
    if (image != null) {
      ImageLoader.getInstance().displayImage(imageUrl, image, displayOptions);
    }
    View highlight = convertView.findViewById(R.id.highlight);
    convertView.setOnClickListener(new RevealItemClickListener(this, position));
    View previewButton = convertView.findViewById(R.id.preview_button);
    // Only the selected item shows its highlight and preview button
    if (selectedPosition == position)
    {
      highlight.setVisibility(View.VISIBLE);
      previewButton.setVisibility(View.VISIBLE);
    }
    else
    {
      // INVISIBLE rather than GONE keeps the space, so items keep their size whether selected or
      // not. Both branches run because a recycled view may still show an earlier selection.
      highlight.setVisibility(View.INVISIBLE);
      previewButton.setVisibility(View.INVISIBLE);
    }
    // The tag lets the single shared previewClickListener tell which option's button was pressed
    // by reading the view's tag.
    previewButton.setTag(option);
    previewButton.setOnClickListener(previewClickListener);
    return convertView;
  }
}
