/*
 * Shows a list of history items as cards. Each card gets a recipient line, a formatted date, a
 * status, a card image and a details button. getView fills a recycled or newly inflated
 * card_history_item view from the item at that position. It builds the card image URL from the
 * cached profile's template and loads it through the shared ImageLoader. The details button gets a
 * HistoryItemClickListener that reports back through the package-visible listener field, so the
 * host's DetailsMenuListener receives the item key, the label and a screen position.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.model.SurpriseHistoryItem;
import com.amazon.android.surprise.utility.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class SurpriseHistoryAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Kept by reference. getCount and getItem read it directly, so positions match list indexes.
     */
    private List<SurpriseHistoryItem> items;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    /**
     * Package-visible so HistoryItemClickListener can call it when a details button is clicked.
     */
    DetailsMenuListener listener;

    public SurpriseHistoryAdapter(Context context, List<SurpriseHistoryItem> items, DetailsMenuListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once and shared by every row. Loaded images are cached both in memory and on disk.
        imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader = ImageLoader.getInstance();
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
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        SurpriseHistoryItem item = items.get(position);
        if(view == null)
            view = inflater.inflate(R.layout.card_history_item, parent, false);
        TextView toField = (TextView)view.findViewById(R.id.who);
        // Joins the localized history_to prefix, a space and the recipient name.
        toField.setText((new StringBuilder(String.valueOf(context.getString(R.string.history_to)))).append(" ").append(item.getRecipientName()).toString());
        TextView datefield = (TextView)view.findViewById(R.id.when);
        datefield.setText(DateUtils.formatDisplayDate(item.getDate()));
        TextView statusField = (TextView)view.findViewById(R.id.status);
        String status = item.getStatus();
        // Items without a status show the localized default status instead.
        if(status == null)
            status = context.getString(R.string.history_default_status);
        statusField.setText(status);
        ImageView background = (ImageView)view.findViewById(R.id.card_front);
        // Fills the profile's card-image URL template. {id} becomes the card id, {page_index}
        // becomes 0 and {type} becomes normal. For example, a template ending in
        // "/{id}/{page_index}/{type}" with card id abc ends in "/abc/0/normal".
        String cardImage = SurpriseCache.getInstance().getProfile().getCardImage().replace("{id}", item.getCardId()).replace("{page_index}", "0").replace("{type}", "normal");
        imageLoader.displayImage(cardImage, background, imageOptions);
        Button detailsButton = (Button)view.findViewById(R.id.details_button);
        // A new listener is set on each bind because recycled views would otherwise keep the
        // previous item's key and label.
        detailsButton.setOnClickListener(new HistoryItemClickListener(this, item.getItemKey(), item.getItemLabel()));
        return view;
    }
}
