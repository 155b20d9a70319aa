/*
 * Row or column of ImageViews, one per page; the image at currentPage shows the active drawable
 * and every other image the inactive one. The XML constructor reads page count (default 3),
 * current page (default 0) and both drawables from StyleableIds.pageIndicatorAttrs before
 * building. The plain constructor builds with pageCount 0, so it adds no indicators.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.android.surprise.StyleableIds;

public class PageIndicatorView extends LinearLayout
{

   private int pageCount;
   private int currentPage;
   private Drawable activeDrawable;
   private Drawable inactiveDrawable;

   public PageIndicatorView(Context context)
   {
      super(context);
      buildIndicators();
   }

   public PageIndicatorView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, StyleableIds.pageIndicatorAttrs);
      pageCount = styledAttrs.getInt(0, 3);
      currentPage = styledAttrs.getInt(1, 0);
      activeDrawable = styledAttrs.getDrawable(2);
      inactiveDrawable = styledAttrs.getDrawable(3);

      buildIndicators();
      styledAttrs.recycle();
   }

   private void buildIndicators()
   {
      // Indicators after the first are padded by this layout's own left or top padding, which
      // spaces them along the orientation.
      for (int i = 0; i < pageCount; i++)
      {
         ImageView img = new ImageView(getContext());
         img.setVisibility(VISIBLE);
         //add spacing between indicators along the orientation
         switch (this.getOrientation())
         {
            case HORIZONTAL:
            {

               if (i > 0)
                  img.setPadding(this.getPaddingLeft(), 0, 0, 0);

            }
            break;
            case VERTICAL:
            {
               if (i > 0)
                  img.setPadding(0, this.getPaddingTop(), 0, 0);
            }
            default:
               break;
         }
         img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
         this.addView(img);
      }
      setCurrentPage(currentPage);
   }

   /**
    * An index outside 0..pageCount-1 leaves every indicator inactive.
    */
   public final void setCurrentPage(int currentPosition)
   {
      this.currentPage = currentPosition;
      //switch drawables
      for (int i = 0; i < getChildCount(); i++)
      {
         ImageView image = (ImageView) this.getChildAt(i);
         image.setImageDrawable((i == currentPage) ? activeDrawable : inactiveDrawable);
      }
   }

}
