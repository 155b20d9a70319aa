/*
 * Relative layout that draws a dark translucent layer over its whole area, with transparent
 * rounded cut-outs. Callers reset the cut-outs with clearHoles and add them with addHole, often
 * using rectangles from computeRect. Each onDraw paints the current list into a cached off-screen
 * bitmap before the children draw on top. The view registers itself as its own click listener with
 * an empty handler, so taps on the overlay are consumed rather than passed to views behind it.
 */
package com.amazon.android.surprise.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class HoleOverlayLayout extends RelativeLayout implements View.OnClickListener {
    private Paint bitmapPaint;
    private PorterDuffXfermode clearXfermode;
    private Xfermode defaultXfermode;
    /**
     * Cut-out rectangles in this view's coordinates. When the list is empty, the layer covers
     * everything.
     */
    private List<RectF> holes;
    private Bitmap maskBitmap;
    /**
     * Lazily created, off-screen target for the mask; reused on every draw.
     */
    private Canvas maskCanvas;
    private Paint overlayPaint;

    public HoleOverlayLayout(Context context) {
        super(context);
        this.holes = new ArrayList<>();
        this.bitmapPaint = new Paint();
        this.overlayPaint = new Paint();
        this.defaultXfermode = this.overlayPaint.getXfermode();
        this.clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // ViewGroups skip onDraw by default; this enables it so the mask gets painted.
        setWillNotDraw(false);
        setOnClickListener(this);
    }

    /**
     * Places view's visible area relative to anchor's top edge: top is the difference in window y,
     * left is the view's window x, and the local visible rect's right and bottom act as width and
     * height. Example: anchor at y=100, view at (20,250), visible rect (0,0,80,40) gives left 20,
     * top 150, right 100, bottom 190.
     */
    protected static Rect computeRect(View anchor, View view) {
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        rect.top = viewLocation[1] - anchorLocation[1];
        rect.left = viewLocation[0];
        rect.bottom = rect.top + rect.bottom;
        rect.right = viewLocation[0] + rect.right;
        return rect;
    }

    protected final void clearHoles() {
        this.holes.clear();
    }

    protected final void addHole(Rect rect) {
        // Each Rect is copied into a new RectF, so later changes to the caller's Rect do not move
        // the hole. Duplicates are kept.
        this.holes.add(new RectF(rect));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // The bitmap is created at the measured size on the first draw and reused for every later
        // draw.
        if (this.maskBitmap == null) {
            this.maskBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            this.maskCanvas = new Canvas(this.maskBitmap);
        }
        // The mask is first wiped fully transparent in CLEAR mode, because the reused bitmap still
        // holds the previous frame.
        this.overlayPaint.setXfermode(this.clearXfermode);
        this.overlayPaint.setColor(Color.TRANSPARENT);
        this.maskCanvas.drawRect(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), this.overlayPaint);
        // The whole mask is then filled with the overlay colour in the paint's default transfer
        // mode.
        this.overlayPaint.setColor(-1442840576);
        this.overlayPaint.setXfermode(this.defaultXfermode);
        this.maskCanvas.drawRect(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), this.overlayPaint);
        // Each hole is punched out in CLEAR mode as a round rect with 10 px corner radii, leaving
        // it fully transparent.
        this.overlayPaint.setXfermode(this.clearXfermode);
        this.overlayPaint.setColor(Color.TRANSPARENT);
        for (RectF hole : this.holes) {
            this.maskCanvas.drawRoundRect(hole, 10.0f, 10.0f, this.overlayPaint);
        }
        // The mask goes onto the canvas before super.onDraw; the children draw later still, so
        // they appear above the overlay.
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.bitmapPaint);
        super.onDraw(canvas);
    }
}
