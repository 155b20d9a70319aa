/*
 * Fits the photo into the edit view. It builds a matrix that maps the drawable's intrinsic bounds
 * onto the view's measured bounds, centered with the aspect ratio kept. It then applies the matrix
 * to the view and copies it into the activity's matrix.
 */
package com.amazon.android.surprise.ui;

import android.graphics.Matrix;
import android.graphics.RectF;

final class PhotoEditMatrixFitRunnable implements Runnable {

    final PhotoEditActivity activity;

    PhotoEditMatrixFitRunnable(PhotoEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing without a drawable. Needs a measured view; measured sizes are zero before layout.
     */
    @Override
    public final void run() {
        if (activity.photoView.getDrawable() == null) {
            return;
        }
        Matrix localMatrix = activity.photoView.getImageMatrix();
        RectF imageRect = new RectF(0.0F, 0.0F, activity.photoView.getDrawable().getIntrinsicWidth(), activity.photoView.getDrawable().getIntrinsicHeight());
        RectF viewRect = new RectF(0.0F, 0.0F, activity.photoView.getMeasuredWidth(), activity.photoView.getMeasuredHeight());
        // Example: a 2000x1000 image in a 1000x1000 view scales by 0.5 to 1000x500 and shifts down
        // by 250.
        localMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        activity.photoView.setImageMatrix(localMatrix);
        // Copies the fitted transform so the activity's matrix matches what the view shows.
        activity.matrix.set(localMatrix);
    }
}
