/*
 * Freehand drawing view. Touch points collect in the current DoodleStroke, which joins the stroke
 * list on finger-up, and onDraw paints every finished stroke as a polyline. During a move each
 * point is also stamped as a circle onto an offscreen bitmap, which onSizeChanged keeps at least
 * as large as the view; onDraw draws that bitmap over the strokes. undo drops the last stroke and
 * clears the offscreen bitmap. exportBitmap redraws the strokes into a bitmap cropped to their
 * combined bounds.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DoodleView extends View
{

   /**
    * Set by enableBounds; onDraw then outlines the union of the stroke bounds with the dashed
    * paint.
    */
   private boolean showBounds;

   private ArrayList<DoodleStroke> strokes = new ArrayList<DoodleStroke>();
   private DoodleStroke currentStroke;
   /**
    * Offscreen layer for the circles stamped during ACTION_MOVE; it stays null until the view has
    * a non-zero size.
    */
   private Bitmap bitmap;
   private Canvas canvas;
   /**
    * Dashed outline paint, used only for the bounds rectangle.
    */
   private Paint paint;
   private Rect dirtyRect = new Rect();
   /**
    * Width and colour given to each new stroke; the setters change both these defaults and the
    * stroke in progress.
    */
   private float strokeWidth;
   private int color;

   /**
    * A single point yields an empty path, which drawStrokes skips.
    */
   private static Path buildPath(final ArrayList<Point> points)
   {
      Path path = new Path();
      path.reset();

      if (points.size() > 1)
      {
         boolean moveTo = true;
         for (Point point : points)
         {
            if (moveTo)
            {
               moveTo = false;
               path.moveTo(point.x, point.y);
            }
            else
            {
               path.lineTo(point.x, point.y);
            }
         }
      }

      return path;
   }

   private static void drawStrokes(Canvas canvas, ArrayList<DoodleStroke> strokes)
   {
      for (DoodleStroke stroke : strokes)
      {
         // The stroke's paint is copied, so setting STROKE style and width leaves the stroke's own
         // Paint untouched.
         Paint brush = new Paint(stroke.getPaint());
         brush.setStyle(Paint.Style.STROKE);
         brush.setStrokeWidth(stroke.getWidth());
         Path path = buildPath(stroke.getPoints());
         if (!path.isEmpty())
         {
            canvas.drawPath(path, brush);
         }
      }
   }

   /**
    * Returns null when there are no strokes.
    */
   private Rect getStrokeBounds()
   {
      Rect bounds = null;
      for (DoodleStroke stroke : strokes)
      {
         if (bounds == null)
         {
            bounds = new Rect(stroke.getBounds());
         }
         else
         {
            bounds.union(stroke.getBounds());
         }
      }
      return bounds;
   }

   private void initPaint()
   {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.DKGRAY);
      paint.setStrokeWidth(0);
      paint.setStyle(Paint.Style.STROKE);
      paint.setPathEffect(new DashPathEffect(new float[]
              {5, 15}, 15));

      setFocusable(true);
      color = Color.argb(255, 0, 0, 0);
      strokeWidth = 5;
      // currentStroke must exist before setColor or setStrokeWidth, which write to it.
      startNewStroke();
   }

   public DoodleView(Context context)
   {
      super(context);

      //Lets initialize paint at first
      initPaint();
   }

   public DoodleView(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      //Lets initialize paint at first
      initPaint();
   }

   private void startNewStroke()
   {
      currentStroke = new DoodleStroke(this);
      currentStroke.setColor(color);
      currentStroke.setWidth(strokeWidth);
   }

   public final void undo()
   {
      if (this.canUndo())
      {
         strokes.remove(strokes.size() - 1);
         invalidate();
         // The whole offscreen layer is cleared, not just the undone stroke's circles.
         canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      }
   }

   public final void setStrokeWidth(float width)
   {
      strokeWidth = width;
      currentStroke.setWidth(strokeWidth);
   }


   public final void setColor(int value)
   {
      color = value;
      currentStroke.setColor(value);
   }

   public final boolean canUndo()
   {
      return strokes.size() > 0;
   }

   public final void enableBounds()
   {
      showBounds = true;
   }

   /**
    * Example: bounds (40,60)-(240,160) shift every point by (-40,-60) into a 200x100 bitmap.
    */
   public final Bitmap exportBitmap()
   {
      Bitmap bitmap = null;
      Rect strokeBounds = getStrokeBounds();
      if (strokeBounds == null)
      {
         return null;
      }

      int offsetX = strokeBounds.left;
      int offsetY = strokeBounds.top;

      ArrayList<DoodleStroke> translatedStrokes = new ArrayList<DoodleStroke>();
      for (DoodleStroke stroke : strokes)
      {
         DoodleStroke translatedStroke = new DoodleStroke(this, stroke);
         for (Point point : stroke.getPoints())
         {
            translatedStroke.addPoint(new Point(point.x - offsetX, point.y - offsetY));
         }
         translatedStrokes.add(translatedStroke);
      }

      try
      {
         final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;
         bitmap = Bitmap.createBitmap(strokeBounds.width(), strokeBounds.height(), CONFIG);

         Canvas canvas = new Canvas(bitmap);
         drawStrokes(canvas, translatedStrokes);
      }
      catch (Exception ex)
      {
         // If creation or drawing throws an Exception, such as for zero-size bounds, the error is
         // logged and null is returned.
         Log.e("CardStudio::DoodleView", "Bitmap Creation failed", ex);
      }

      return bitmap;
   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      drawStrokes(canvas, strokes);

      if (showBounds)
      {
         Rect bounds = getStrokeBounds();
         if (bounds != null)
         {
            canvas.drawRect(bounds, paint);
         }
      }

      // Drawn last, so the circles stamped during a move sit above the finished strokes.
      if (bitmap != null)
      {
         canvas.drawBitmap(bitmap, 0, 0, null);
      }
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {

      int oldWidth = (bitmap != null) ? bitmap.getWidth() : 0;
      int oldHeight = (bitmap != null) ? bitmap.getHeight() : 0;

      // The layer only grows: each side takes the larger of the old and new sizes, and the old
      // content is copied to the top-left. Example: old 800x600 and new 600x900 give 800x900.
      if (oldWidth < w || oldHeight < h)
      {
         int width = (oldWidth < w) ? w : oldWidth;
         int height = (oldHeight < h) ? h : oldHeight;
         // A zero side leaves bitmap and canvas unchanged, still null if nothing was made before.
         if (width == 0 || height == 0)
         {
            new StringBuilder("::onSizeChanged() -- Invalid Bitmap Size: [").append(width).append(",").append(height).append("]");
            return;
         }

         try
         {
            final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;
            Bitmap newBitmap = Bitmap.createBitmap(width, height, CONFIG);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);

            if (bitmap != null)
            {
               newCanvas.drawBitmap(bitmap, 0, 0, null);
            }

            bitmap = newBitmap;
            canvas = newCanvas;
         }
         catch (OutOfMemoryError ex)
         {
            // After OutOfMemoryError the previous layer stays in use.
            Log.e("CardStudio::DoodleView", "::createCanvas() -- Out Of Memory!", ex);
         }
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {

      int action = event.getAction();
      int cx = (int) event.getX();
      int cy = (int) event.getY();
      Point p = new Point(cx, cy);


      switch (action)
      {
         case MotionEvent.ACTION_DOWN:
         case MotionEvent.ACTION_MOVE:
         case MotionEvent.ACTION_UP:
            // Down, move and up all add their point, so a finished stroke holds at least the down
            // and up points.
            currentStroke.addPoint(p);
            break;

         case MotionEvent.ACTION_OUTSIDE:
            break;
         default:
            break;
      }

      switch (action)
      {
         case MotionEvent.ACTION_MOVE:
            float size = currentStroke.getWidth() / 2.0f;
            canvas.drawCircle(p.x, p.y, size, currentStroke.getPaint());
            // The dirty rect covers the circle with one extra pixel on the left and top and two on
            // the right and bottom, absorbing the int truncation.
            dirtyRect.set((int) (p.x - size - 1), (int) (p.y - size - 1), (int) (p.x + size + 2), (int) (p.y + size + 2));
            invalidate(dirtyRect);
            break;

         case MotionEvent.ACTION_DOWN:
            break;

         case MotionEvent.ACTION_UP:
            // The finished stroke joins the list, and a new one takes the current colour and
            // width.
            strokes.add(currentStroke);
            invalidate(getStrokeBounds());
            startNewStroke();
            break;
         default:
            break;

      }
      return true;
   }
}
