/*
 * TwoWayView whose children are drawn inside a rounded rectangle covering the whole view. The
 * corner radius m_r is read as an integer in dp from attribute index 0 of
 * StyleableIds.roundedCornerAttrs, default 0. onSizeChanged rebuilds the clipping path from it,
 * and dispatchDraw clips to that path before drawing the children.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.amazon.android.surprise.StyleableIds;
import com.amazon.android.surprise.utility.SurpriseLogger;

import org.lucasr.twowayview.TwoWayView;

public class RoundedCornerTwoWayView extends TwoWayView
{
   private int m_r = 0;
   private Path m_clippingPath;


   public RoundedCornerTwoWayView(Context context)
   {
      super(context);
   }

   public RoundedCornerTwoWayView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      TypedArray params = getContext().obtainStyledAttributes(attrs, StyleableIds.roundedCornerAttrs);
      m_r = params.getInt(0, 0);
      params.recycle();
   }

   public RoundedCornerTwoWayView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      TypedArray params = getContext().obtainStyledAttributes(attrs, StyleableIds.roundedCornerAttrs);
      m_r = params.getInt(0, 0);
      params.recycle();
   }

   @Override
   protected void dispatchDraw(Canvas canvas)
   {
      canvas.save();

      try
      {
         // If clipping throws, the exception is logged and the children are drawn without the
         // clip.
         canvas.clipPath(m_clippingPath);
      }
      catch (Exception ex)
      {
         SurpriseLogger.logError(ex);

      }
      super.dispatchDraw(canvas);
      // Pairs with save, so the clip ends here and does not apply to later drawing on this canvas.
      canvas.restore();
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {
      super.onSizeChanged(w, h, oldw, oldh);
      int sh = h;
      int sw = w;

      m_clippingPath = new Path();
      RectF rect = new RectF(0, 0, sw, sh);
      // m_r is in dp; example: 8 at density 2.0 gives a 16 px radius.
      float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, m_r, getResources().getDisplayMetrics());
      m_clippingPath.addRoundRect(rect, r, r, Path.Direction.CW);

   }
}
