/*
 * Feeds the card picker's rows. It holds the current layouts, which are either all cards or a
 * filtered subset, and a parallel list of selection flags. setLayouts keeps that list the same
 * length as the layouts. getView draws each row either as an opened, highlighted card (inside
 * pages 1 and 2 with customize and close buttons) or as its front page 0. Images come through the
 * universal image loader with disk caching. CardFilter swaps the layouts through setLayouts, and
 * CardCustomizeClickListener reads cards, context and intent from this adapter.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CardMetaLayout;
import com.amazon.android.surprise.model.Cards;
import com.amazon.android.surprise.model.PageMetaLayout;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class CardPickerAdapter<BaseAdapter> extends ArrayAdapter {
    Context context;
    /**
     * One flag per entry of layouts, at the same index. The list is rebuilt all false whenever the
     * layouts are replaced.
     */
    private List<Boolean> selections;
    Intent intent;
    /**
     * The full, unfiltered collection. filterLayouts and an empty filter read from here, never
     * from layouts.
     */
    Cards cards;
    private View.OnClickListener closeClickListener;
    private LayoutInflater inflater = null;
    private int itemLayoutId;
    /**
     * These are the display options shared by every card image load, with disk caching on.
     */
    private DisplayImageOptions imageLoader;
    private List<CardMetaLayout> layouts;

    public CardPickerAdapter(Context context, Cards imageCollection, View.OnClickListener closeClickListener,
            Intent intent) {

        // The superclass gets the full card list, but getCount, getItem and getView are overridden
        // to use layouts instead.
        super(context, R.layout.default_row, imageCollection.getCards());
        this.closeClickListener = closeClickListener;
        this.intent = intent;
        this.context = context;
        this.cards = imageCollection;
        this.itemLayoutId = R.layout.card_pick_item;
        // setLayouts also creates the selection list, so it must run before any getView,
        // isSelected or setSelected call.
        setLayouts(imageCollection.getCards());
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
    }

    @Override
    public final int getCount() {
        // Counts the current, possibly filtered layouts, not the superclass's list.
        return layouts.size();
    }

    @Override
    public final Filter getFilter() {
        return new CardFilter(this);
    }

    @Override
    public final Object getItem(int position) {
        return getLayout(position);
    }

    /**
     * Returns null instead of throwing for an out-of-range position, for example position 5 when
     * only 3 layouts are shown.
     */
    public final CardMetaLayout getLayout(int position) {
        CardMetaLayout layout = null;
        try {
            layout = layouts.get(position);
        } catch (IndexOutOfBoundsException e) {
            layout = null;
        }
        return layout;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        CardMetaLayout layout = layouts.get(position);
        // selections is indexed like layouts, so the position must be below getCount.
        boolean shouldHighlight = selections.get(position);
        View rootView;
        if (convertView == null) {
            // A recycled row is reused as it is, so every visibility, color and image below is set
            // again and none is kept from the card shown before.
            rootView = inflater.inflate(itemLayoutId, parent, false);
        } else {
            rootView = convertView;
        }
        rootView.setTag(layout);
        rootView.findViewById(R.id.shading).setVisibility(View.INVISIBLE);

        ImageView notFlippedView = (ImageView) rootView.findViewById(R.id.left_card_view);

        ImageView flippedView = (ImageView) rootView.findViewById(R.id.card_front);
        View customizeButton = rootView.findViewById(R.id.customize_button);
        // A new listener is made on each bind so that it captures this row's layout, even when the
        // view is recycled.
        customizeButton.setOnClickListener(new CardCustomizeClickListener(this, layout));
        rootView.findViewById(R.id.card_close_button).setOnClickListener(closeClickListener);

        if (shouldHighlight) {
            // Show the non-flipped content and hide the flipped content (color it to match page 1)
            notFlippedView.setVisibility(View.VISIBLE);
            // Page colors are stored without a leading '#'. It is prepended here because
            // Color.parseColor needs it and throws IllegalArgumentException on text it cannot
            // parse.
            int leftColor = Color.parseColor("#" + ((PageMetaLayout) layout.getPages().get(1)).getColor());
            notFlippedView.setBackgroundColor(leftColor);
            // Clearing the drawable first keeps a recycled view from showing the previous card's
            // image while the new one loads.
            notFlippedView.setImageDrawable(null);
            loadCardImage(
                    notFlippedView,
                    Cards.buildPageUrl(layout, 1),
                    false);
            flippedView.setVisibility(View.INVISIBLE);
            customizeButton.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.card_close_button).setVisibility(View.VISIBLE);
        } else {
            // Show the flipped content and hide the non-flipped content
            flippedView.setVisibility(View.VISIBLE);
            notFlippedView.setVisibility(View.GONE);
            customizeButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.card_close_button).setVisibility(View.GONE);
        }

        // Set the non-flipped content background to color of left half
        try {
            ImageView leftView = (ImageView) rootView.findViewById(R.id.card_left);
            int leftColor = Color.parseColor("#" + ((PageMetaLayout) layout.getPages().get(1)).getColor());
            leftView.setBackgroundColor(leftColor);
            leftView.setImageDrawable(null);
            // card_left stays invisible in both states; bindCardViews is what loads a mirrored
            // image into it.
            leftView.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            SurpriseLogger.logError(ex);
        }

        // Set the non-flipped content background to color of right half
        try {
            ImageView rightView = (ImageView) rootView.findViewById(R.id.card_right);
            int rightColor = Color.parseColor("#" + ((PageMetaLayout) layout.getPages().get(2)).getColor());
            rightView.setBackgroundColor(rightColor);
            rightView.setImageDrawable(null);
            // The inside right page image is fetched only when the card is opened.
            if (shouldHighlight) {
                loadCardImage(
                        rightView,
                        Cards.buildPageUrl(layout, 2),
                        false);
            }
        } catch (Exception ex) {
            SurpriseLogger.logError(ex);
        }

        // Set flipped content background to corresponding color of layout
        int frontColor = Color.parseColor("#" + ((PageMetaLayout) layout.getPages().get(0)).getColor());
        flippedView.setBackgroundColor(frontColor);
        flippedView.setImageDrawable(null);
        loadCardImage(
                flippedView,
                Cards.buildPageUrl(layout, 0),
                false);
        return rootView;
    }

    /**
     * Null views are skipped. Each load gets its own callback, which mirrors the result only when
     * flip is true.
     */
    private void loadCardImage(ImageView targetView, String imageUrl, boolean flip) {
        if (targetView != null) {
            ImageLoader.getInstance().displayImage(
                    imageUrl,
                    targetView,
                    imageLoader,
                    new CardImageCallback(this, flip, targetView));
        }
    }

    /**
     * Replaces the shown layouts and clears all selections
     */
    void setLayouts(List<CardMetaLayout> layouts) {
        // Passing null leaves layouts null and the selection list empty.
        this.layouts = layouts;
        selections = new ArrayList<Boolean>();
        int size = 0;
        if (this.layouts != null) {
            size = this.layouts.size();
            for (int i = 0; i < size; i++) {
                selections.add(false);
            }
        }
    }

    List<CardMetaLayout> filterLayouts(CharSequence filter) {
        List<CardMetaLayout> result = new ArrayList<CardMetaLayout>();
        // Holds the adapter's lock while walking the shared cards collection.
        synchronized (this) {
            Cards allData = cards;
            for (CardMetaLayout layout : allData.getCards()) {
                for (String keyword : layout.getCatalogIds()) {
                    // Matches whole ids, ignoring case: "Birthday" matches the catalog id
                    // "birthday" but not "birthdays".
                    if (keyword.equalsIgnoreCase(filter.toString())) {
                        result.add(layout);
                        break; // Already found it, so break
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts the true flags among the current layouts only.
     */
    public final int countSelected() {
        int selectedCount = 0;
        for (Boolean elem : selections) {
            if (elem) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * Loads an opened card's inside pages into a given view: page 1 mirrored into card_left and
     * page 2 unchanged into card_right. A negative position, such as -1 from positionOf, is
     * ignored.
     */
    public final void bindCardViews(int position, View view) {
        if (position < 0) {
            return;
        }
        CardMetaLayout tmpLayout = layouts.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.card_left);
        loadCardImage(
                imageView,
                Cards.buildPageUrl(tmpLayout, 1),
                true);
        imageView = (ImageView) view.findViewById(R.id.card_right);
        loadCardImage(
                imageView,
                Cards.buildPageUrl(tmpLayout, 2),
                false);
    }

    public final int positionOf(Object layout) {
        // Compares with equals and returns -1 when the layout is not among the current layouts.
        return layouts.indexOf(layout);
    }

    public final void setSelected(int position, boolean value) {
        if (position < 0) {
            return;
        }
        // A position at or past the end throws IndexOutOfBoundsException from the list.
        selections.set(position, value);
    }

    public final boolean isSelected(int position) {
        return selections.get(position);
    }
}
