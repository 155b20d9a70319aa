/*
 * Holds one freehand stroke for a DoodleView: its points in drawing order, a width, a color, and a
 * Paint rebuilt on each width or color change. It also keeps a dirty rectangle that grows to cover
 * every added point. The copy constructor takes only width and color from the source stroke, so
 * the new stroke starts with no points and no bounds.
 */
package com.amazon.android.surprise.ui.widgets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

// Referenced classes of package com.amazon.android.surprise.ui.widgets:
//            DoodleView

public final class DoodleStroke
{

    private int color;
    private Rect dirtyBounds;
    private Paint paint;
    private ArrayList<Point> points;
    private float width;
    final DoodleView view;

    DoodleStroke(DoodleView doodleview)
    {
        view = doodleview;
        points = new ArrayList<Point>();
        width = 5F;
        color = Color.argb(255, 0, 0, 0);
        rebuildPaint();
    }

    DoodleStroke(DoodleView doodleview, DoodleStroke doodlestroke)
    {
        view = doodleview;
        points = new ArrayList<Point>();
        width = doodlestroke.width;
        color = doodlestroke.color;
        rebuildPaint();
    }

    private void rebuildPaint()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    /**
     * Returns the internal list itself, so points added through it skip addPoint and leave the
     * bounds unchanged.
     */
    public final ArrayList<Point> getPoints()
    {
        return points;
    }

    public final void setWidth(float width)
    {
        this.width = width;
        rebuildPaint();
    }

    public final void setColor(int color)
    {
        this.color = color;
        rebuildPaint();
    }

    public final void addPoint(android.graphics.Point point)
    {
        Rect rect = new Rect();
        // Each point covers a square whose half-side is (width + 0.5) / 2 truncated. For example,
        // width 5 gives 2, and point (10, 20) adds the rect (8, 18, 12, 22).
        int radius = (int)(((double)width + 0.5D) / 2D);
        rect.left = point.x - radius;
        rect.right = point.x + radius;
        rect.top = point.y - radius;
        rect.bottom = radius + point.y;
        if(dirtyBounds == null)
        {
            dirtyBounds = rect;
        } else
        {
            if(rect.left < dirtyBounds.left)
                dirtyBounds.left = rect.left;
            if(rect.right > dirtyBounds.right)
                dirtyBounds.right = rect.right;
            if(rect.top < dirtyBounds.top)
                dirtyBounds.top = rect.top;
            if(rect.bottom > dirtyBounds.bottom)
                dirtyBounds.bottom = rect.bottom;
        }
        points.add(point);
    }

    public final float getWidth()
    {
        return width;
    }

    /**
     * A later setWidth or setColor builds a new Paint, so a Paint fetched earlier keeps its old
     * color.
     */
    public final Paint getPaint()
    {
        return paint;
    }

    /**
     * Null until the first addPoint.
     */
    public final Rect getBounds()
    {
        return dirtyBounds;
    }
}
