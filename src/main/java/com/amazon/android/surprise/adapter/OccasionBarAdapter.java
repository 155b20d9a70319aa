/*
 * Renders a row of occasion tiles from CategoryData, drawing the selected occasion in its own
 * color and dimming the others. One constructor uses the occasion_item layout with the caller's
 * includeAll. The other uses occasion_bar_item, always includes all occasions and keeps a
 * WidthListener. getView rereads the filtered occasions on each call, styles each tile from
 * selectedId and loads its image through the shared ImageLoader. When a WidthListener is present,
 * it passes an ImageLoadCallback with at most one load request per adapter.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CategoryData;
import com.amazon.android.surprise.model.CategoryData2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class OccasionBarAdapter<T> extends ArrayAdapter<CategoryData2> {

   private Context context;
   private CategoryData categoryData;
   private int layoutResId;
   private String selectedId;
   /**
    * Passed to filterOccasions both for the backing list and in getView, so both lists must agree
    * for positions to match.
    */
   private boolean includeAll;
   private LayoutInflater inflater;
   private DisplayImageOptions imageOptions;
   private boolean listenerAttached;
   /**
    * Non-null only with the second constructor; it enables the one-time image load callback.
    */
   WidthListener selectListener;

   public OccasionBarAdapter(Context context, CategoryData category, boolean includeAll) {
      super(context, R.layout.occasion_item, category.filterOccasions(includeAll));
      this.context = context;
      categoryData = category;
      layoutResId = R.layout.occasion_item;
      this.includeAll = includeAll;
      // Runs after context is assigned because init reads it.
      init();
   }

   public OccasionBarAdapter(Context context, CategoryData category, WidthListener listener) {
      super(context, R.layout.occasion_bar_item, category.filterOccasions(true));
      this.context = context;
      categoryData = category;
      layoutResId = R.layout.occasion_bar_item;
      includeAll = true;
      selectListener = listener;
      init();
   }

   /**
    * Only stores the id, so callers must refresh the adapter to redraw; a null id draws every tile
    * as selected.
    */
   public void setSelectedId(String id) {
      selectedId = id;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      // The occasion comes from a fresh filterOccasions call rather than from getItem.
      CategoryData2 occasion = categoryData.filterOccasions(includeAll).get(position);
      View col = view;

      if (col == null) {
         col = inflater.inflate(layoutResId, parent, false);
      }

      View tile = col.findViewById(R.id.tile);
      TextView title = (TextView) col.findViewById(R.id.title);
      ImageView notch1 = (ImageView) col.findViewById(R.id.notch1);
      ImageView notch2 = (ImageView) col.findViewById(R.id.notch2);
      ImageView shadow = (ImageView) col.findViewById(R.id.shadow);

      // A tile counts as selected when no id is set or when its catalog id matches, ignoring case.
      if ((selectedId == null) || selectedId.equalsIgnoreCase(occasion.getCatalogId())) {
         // bgColor must be hex digits without the leading #, because Color.parseColor throws on
         // text it cannot parse.
         tile.setBackgroundColor(Color.parseColor("#" + occasion.getBgColor()));
         title.setTextColor(getContext().getResources().getColor(R.color.occasion_list_selected_text));

         if (shadow != null) {
            shadow.setVisibility(View.INVISIBLE);
         }

         if (notch1 != null) {
            notch1.setVisibility(View.INVISIBLE);
         }

         if (notch2 != null) {
            notch2.setVisibility(View.VISIBLE);
         }
      } else {
         tile.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
         title.setTextColor(getContext().getResources().getColor(R.color.occasion_list_unselected_text));

         if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
         }

         if (notch1 != null) {
            notch1.setVisibility(View.VISIBLE);
         }

         if (notch2 != null) {
            notch2.setVisibility(View.INVISIBLE);
         }
      }

      // Text
      if (title != null) {
         title.setText(occasion.getTitle());
      }

      TextView when = (TextView) col.findViewById(R.id.when);
      if (when != null) {
         when.setText(occasion.getLabel());
      }

      // Background image
      String imageUrl = CategoryData.buildOccasionUrl(occasion);
      ImageView imageView = (ImageView) col.findViewById(R.id.thumbnail);

      if (imageView != null && imageUrl != null) {
         boolean selected = ((selectedId == null) || selectedId.equalsIgnoreCase(occasion.getCatalogId()));

         if (imageView != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();

             // Unselected thumbnails are darkened by multiplying with dark grey; selected ones
             // clear any filter left on a recycled view.
             if (!selected) {
               imageView.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            } else {
               imageView.clearColorFilter();
            }

            if (selectListener == null) {
               imageLoader.displayImage(imageUrl, imageView, this.imageOptions, (ImageLoadCallback) null);
            } else {
               ImageLoadCallback callback = null;
               // Only the first load request gets the callback, which registers a
               // WidthPreDrawListener when loading completes; later requests pass null.
               if (!listenerAttached) {
                  callback = new ImageLoadCallback(this);
                  listenerAttached = true;
               }
               imageLoader.displayImage(imageUrl, imageView, imageOptions, callback);
            }
         }
      }

      return col;
   }

   private void init() {
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Thumbnails are cached both in memory and on disk.
      imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
   }

}
