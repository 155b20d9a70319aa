/*
 * ImageView that keeps the bitmap it was last given as sourceBitmap and derives rotated or
 * mirrored images from it. lockRotation stops setImageBitmap and setImageDrawable from replacing
 * sourceBitmap. While unlocked, each derived image that is shown becomes the new source.
 * rotateStep and fadeRotate both add 15 degrees; fadeRotate then starts a 500 ms fade-out whose
 * end RotateAnimationListener handles.
 */
package com.amazon.android.surprise.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.amazon.android.surprise.StyleableIds;

public class RotateImageView extends ImageView {
	private boolean rotationLocked;
	private boolean flippedVertical, flippedHorizontal;
	float rotationAngle;
	Bitmap sourceBitmap;
	
	public RotateImageView(Context context) {
		super(context);
	}
	
	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute index 0 of pageIndicatorAttrs gives the starting angle, default 0.
		TypedArray params = getContext().obtainStyledAttributes(attrs, StyleableIds.pageIndicatorAttrs);
        rotationAngle = params.getInt(0, 0);
        params.recycle();
	}
	
	/**
	 * Rotates about the origin. createBitmap sizes the result to the rotated bounds, so a 100x50
	 * bitmap at 90 degrees becomes 50x100.
	 */
	public static Bitmap rotateBitmap(Bitmap source, float angle)
	{
	      Matrix matrix = new Matrix();
	      matrix.postRotate(angle);
	      return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
	}
	   
	public final void lockRotation() {
		rotationLocked = true;
	}
	
	public final void unlockRotation() {
		rotationLocked = false;
	}
	
	
	public final void fadeRotate() {
		rotationAngle += 15;
		
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setInterpolator(new AccelerateInterpolator()); // This makes the animation to increasingly fast over the duration
        anim.setDuration(500);
        anim.setAnimationListener(new RotateAnimationListener(this));
        this.startAnimation(anim);
	}
	
	public final void rotateStep() {
		rotationAngle += 15;
		// Applies the cumulative angle to sourceBitmap, which must be non-null.
		this.setImageBitmap(RotateImageView.rotateBitmap(sourceBitmap, rotationAngle));
	}
	
	/**
	 * Toggles the horizontal mirror and applies both mirror flags to sourceBitmap. flippedVertical
	 * is never set in this class, so its scale stays 1.
	 */
	public final void flip() {
		flippedHorizontal = !flippedHorizontal;
		Bitmap src = sourceBitmap;
		boolean horizontal = flippedHorizontal;
		boolean vertical = flippedVertical;
	    Matrix matrix = new Matrix();
	    matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
	    Bitmap out =  Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
		 this.setImageBitmap(out);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		if(!rotationLocked) {
			sourceBitmap = bm;
		}
		super.setImageBitmap(bm);
	}
	
	@Override
	public void setImageDrawable(Drawable d) {
		if (!rotationLocked) {
			// A drawable that is not a BitmapDrawable leaves no source for rotateStep or flip.
			sourceBitmap = d instanceof BitmapDrawable ? ((BitmapDrawable)d).getBitmap() : null;
		}
		super.setImageDrawable(d);
	}
	
}
